/*
 * Lists the records returned by TodayQueryPresenter's queryToday in a pull-to-refresh list, one
 * row per record with name, time, direction and the record's price, count, quantity and money
 * fields. A pull on the list, or the fragment becoming visible while no query is running, calls
 * setEmpty, which marks loading and asks the presenter. Results come back through showData into
 * showTrades. An empty result is replaced by one placeholder row that fills the list.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.trade.modules.QueryTodaySuccessModule;
import org.veltarel.finance.trade.modules.QueryTodaySuccessModuleInfo;
import org.veltarel.finance.trade.presenter.TodayQueryPresenter;
import org.veltarel.finance.trade.views.QueryTodaySuccessView;
import org.veltarel.finance.util.RequestSigner;

public class QueryTodaySuccessFragment extends MvpLceFragment implements QueryTodaySuccessView {
    @BindView(R.id.contentView)
    PullToRefreshListView listView;
    QueryTodaySuccessAdapter adapter;
    /**
     * Pixel height for the placeholder row. It is written in showTrades right before the
     * placeholder is added and read when that row is bound.
     */
    private int noDataHeight;
    /**
     * Set when setEmpty sends a query and reset in showTrades. While it is true,
     * setUserVisibleHint does not query again.
     */
    private boolean loading = false;

    class QueryTodaySuccessAdapter extends BaseRecyclerAdapter<QueryTodaySuccessModule> {

        public QueryTodaySuccessAdapter(Context context, List<QueryTodaySuccessModule> list, ItemTypeSupport<QueryTodaySuccessModule> typeSupport) {
            super(context, list, typeSupport);
        }

        /**
         * Replaces the list reference only. notifyDataSetChanged must follow, as it does in
         * showTrades.
         */
        public void setData(List<QueryTodaySuccessModule> data) {
            this.mDatas = data;
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, QueryTodaySuccessModule item) {
            // Each case must match a layout id returned by getLayoutId in initViews.
            switch (viewHolder.layoutId) {
                case R.layout.tr_listitem_query_today_success:{
                    viewHolder.setText(R.id.tv_goods, item.kname);
                    // The timestamp is passed to formatDate as it is, with no parsing, and shown
                    // as hours, minutes and seconds.
                    viewHolder.setText(R.id.tv_time, RequestSigner.formatDate(item.timestamp, "HH:mm:ss"));
                    viewHolder.setText(R.id.tv_buysell, item.direct_desc);
                    viewHolder.setText(R.id.tv_price, item.conprice);
                    viewHolder.setText(R.id.tv_amount, item.contnum);
                    viewHolder.setText(R.id.tv_trade_sum, item.contqty);
                    viewHolder.setText(R.id.tv_trade_fee, item.tmpMoney);}
                break;
                case R.layout.tr_listitem_no_data_margintop: {
                    FrameLayout flLayout = (FrameLayout) viewHolder.getView(R.id.no_data);
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) flLayout.getLayoutParams();
                    layoutParams.height = noDataHeight;
                    flLayout.setLayoutParams(layoutParams);
                    flLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) viewHolder.getView(R.id.tv_icon);
                    imageView.setImageResource(R.drawable.public_empty_ic_query);
                    viewHolder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_record));
                }
                break;
            }
        }
    }

    /**
     * 展示成交数据
     *
     * @param data 成交数据
     */
    @Override
    public void showData(Object data) {
        showTrades((QueryTodaySuccessModuleInfo) data);
    }

    /**
     * 返回presenter
     *
     * @return 底层引用presenter的fragment或者activity需要，基类再mvpview层中不知道该返回什么样的presenter
     */
    @Override
    public Presenter createPresenter() {

        return createTodayQueryPresenter();
    }

    public TodayQueryPresenter createTodayQueryPresenter() {

        // The presenter is built from the application context, so getActivity must be non-null at
        // this point.
        return new TodayQueryPresenter(getActivity().getApplicationContext());
    }


    @Override
    protected void initViews() {
        // A pull starts a new query via setEmpty. The refresh indicator is closed when showTrades
        // runs.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                setEmpty(true);

            }
        });
        TodayQueryPresenter queryPresenter=(TodayQueryPresenter) presenter;
        // Created with a null list. Rows appear only after showTrades supplies data.
        adapter = new QueryTodaySuccessAdapter(getActivity(), null, new ItemTypeSupport<QueryTodaySuccessModule>() {
            @Override
            public int getLayoutId(int position, QueryTodaySuccessModule queryTodaySuccessModule) {
                // itemType 0 gives a trade row. Every other value, including the 1 used for the
                // placeholder, gives the empty-message layout.
                if (queryTodaySuccessModule.itemType == 0) {
                    return R.layout.tr_listitem_query_today_success;
                } else {
                    return R.layout.tr_listitem_no_data_margintop;
                }
            }

            @Override
            public int getItemViewType(int position, QueryTodaySuccessModule queryTodaySuccessModule) {
                // The returned types 0 and 1 must stay below the count of 2 below, or row
                // recycling fails.
                if (queryTodaySuccessModule.itemType == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        });
        listView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void showTrades(QueryTodaySuccessModuleInfo data) {
        // Reset before the null check, so a result arriving after the view is gone still allows
        // later queries.
        loading = false;

        if(listView == null) return;

        // Shows the inner list with the skin background color if it is still hidden when data
        // arrives.
        if (listView.getRefreshableView().getVisibility() != View.VISIBLE) {
            listView.getRefreshableView().setVisibility(View.VISIBLE);
            listView.getRefreshableView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        try {
            // For an empty result, one placeholder record marked with itemType 1 is added to the
            // result's list itself.
            if (data.data.size() == 0) {
                QueryTodaySuccessModule noTrade = new QueryTodaySuccessModule();
                noTrade.itemType = 1;
                // Two pixels less than the list: a 600-pixel list gives a 598-pixel placeholder.
                noDataHeight = listView.getHeight() - 2;
                data.data.add(noTrade);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.setData(data.data);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void setEmpty(boolean isVisible) {
        // Nothing is queried until the presenter exists. In that case loading stays false.
        if (presenter != null) {
            loading = true;
            ((TodayQueryPresenter) presenter).queryToday(1, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible with no query running posts one query 50 ms later through a Handler on
        // the calling thread's looper.
        if (isVisibleToUser && !loading) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEmpty(false);
                }
            }, 50L);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_query_today_success;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void hideLoading() {
    }
}
