/*
 * Lists the records returned by TradeAbortPresenter's queryOrders in a pull-to-refresh list, one
 * row per record with name, time, direction, price, amount and status. A query starts when the
 * user pulls the list, or when the fragment becomes visible while no query is running. setEmpty
 * sets the loading flag and calls the presenter. The result comes back through showData into
 * showTrades, which clears the flag. An empty result is replaced by one placeholder row sized to
 * the list, so the empty message fills the view.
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
import org.veltarel.finance.trade.modules.TradeHomeAbortModule;
import org.veltarel.finance.trade.modules.TradeHomeAbortModuleInfo;
import org.veltarel.finance.trade.presenter.TradeAbortPresenter;
import org.veltarel.finance.trade.views.TradeHomeAbortView;
import org.veltarel.finance.util.RequestSigner;

public class QueryTodayDelegateFragment extends MvpLceFragment implements TradeHomeAbortView {
    @BindView(R.id.contentView)
    PullToRefreshListView listView;
    QueryTodayDelegateAdapter adapter;
    /**
     * Height in pixels of the placeholder row. showTrades sets it just before adding the
     * placeholder, and convert reads it.
     */
    private int noDataHeight;
    /**
     * True from the moment setEmpty sends a query until showTrades or showError runs.
     * setUserVisibleHint starts no new query while it is set.
     */
    private boolean loading = false;

    class QueryTodayDelegateAdapter extends BaseRecyclerAdapter<TradeHomeAbortModule> {

        public QueryTodayDelegateAdapter(Context context, List<TradeHomeAbortModule> list, ItemTypeSupport<TradeHomeAbortModule> typeSupport) {
            super(context, list, typeSupport);
        }

        /**
         * Only swaps the backing list reference, so callers must call notifyDataSetChanged
         * afterwards, as showTrades does.
         */
        public void setData(List<TradeHomeAbortModule> data) {
            this.mDatas = data;
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, TradeHomeAbortModule item) {
            // The layout id comes from the ItemTypeSupport in initViews, so each case here must
            // match a layout returned there.
            switch (viewHolder.layoutId) {
                case R.layout.tr_listitem_query_today_delegate: {
                    viewHolder.setText(R.id.tv_goods, item.kname);
                    // The timestamp string is parsed to a long and shown as the time of day only,
                    // such as 09:30:05.
                    viewHolder.setText(R.id.tv_time, RequestSigner.formatDate(RequestSigner.parseLong(item.timestamp), "HH:mm:ss"));
                    viewHolder.setText(R.id.tv_buysell, item.direct_desc);
                    viewHolder.setText(R.id.tv_price, item.price);
                    viewHolder.setText(R.id.tv_amount, item.num);
                    viewHolder.setText(R.id.tv_status, item.status_desc);}
                break;
                case R.layout.tr_listitem_no_data_margintop: {
                    FrameLayout flLayout = (FrameLayout) viewHolder.getView(R.id.no_data);
                    // The height is reapplied on every bind because noDataHeight follows the
                    // list's height at the latest empty result.
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) flLayout.getLayoutParams();
                    layoutParams.height = noDataHeight;
                    flLayout.setLayoutParams(layoutParams);
                    flLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) viewHolder.getView(R.id.tv_icon);
                    imageView.setImageResource(R.drawable.public_empty_ic_query);
                    viewHolder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_entrust_record));
                }
                break;
            }
        }
    }

    /**
     * 展示委托数据
     *
     * @param data 委托数据
     */
    @Override
    public void showData(Object data) {
        showTrades((TradeHomeAbortModuleInfo) data);
    }

    /**
     * 返回presenter
     *
     * @return 底层引用presenter的fragment或者activity需要，基类再mvpview层中不知道该返回什么样的presenter
     */
    @Override
    public Presenter createPresenter() {

        return createTradeAbortPresenter();
    }

    public TradeAbortPresenter createTradeAbortPresenter() {

        // The presenter gets the application context rather than the activity. getActivity must
        // return non-null when this is called.
        return new TradeAbortPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Pulling the list starts a fresh query through setEmpty. showTrades or showError later
        // ends the refresh indicator.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                setEmpty(true);
            }
        });
        // The adapter starts with a null list and only gets data from showTrades.
        adapter =new QueryTodayDelegateAdapter(getActivity(), null, new ItemTypeSupport<TradeHomeAbortModule>(){
            @Override
            public int getLayoutId(int position, TradeHomeAbortModule tradeHomeAbortModule) {
                // itemType 0 marks a real record. Any other value, such as the 1 set in
                // showTrades, gets the placeholder layout.
                if (tradeHomeAbortModule.itemType == 0) {
                    return R.layout.tr_listitem_query_today_delegate;
                } else {
                    return R.layout.tr_listitem_no_data_margintop;
                }
            }

            @Override
            public int getItemViewType(int position, TradeHomeAbortModule tradeHomeAbortModule) {
                // The view types 0 and 1 must stay below getViewTypeCount, because the ListView
                // recycles rows per type.
                if (tradeHomeAbortModule.itemType == 0) {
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

    public void showTrades(TradeHomeAbortModuleInfo data) {
        // Cleared first, so a later visibility change can query again even if the view is already
        // gone.
        loading = false;

        // listView is null once the bindings are cleared. A result arriving then is dropped.
        if (listView == null) return;

        // Whenever data arrives while the inner list is hidden, it is shown with the skin's
        // background color.
        if (listView.getRefreshableView().getVisibility() != View.VISIBLE) {
            listView.getRefreshableView().setVisibility(View.VISIBLE);
            listView.getRefreshableView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        try {
            // An empty result gets one placeholder record with itemType 1, appended to the
            // result's own list.
            if (data.data.size() == 0) {
                TradeHomeAbortModule noTrade = new TradeHomeAbortModule();
                noTrade.itemType = 1;
                // The placeholder is the list height minus two pixels: a list 800 pixels tall
                // gives a 798-pixel row.
                noDataHeight = listView.getHeight() - 2;
                data.data.add(noTrade);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.setData(data.data);
        adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator whether the query started from a pull or from
        // visibility.
        listView.onRefreshComplete();
    }

    /**
     * A failed query also ends loading and the pull-to-refresh indicator, so the next visibility
     * change or pull queries again.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        loading = false;
        if (listView != null) listView.onRefreshComplete();
        super.showError(e, pullToRefresh);
    }

    @Override
    public void setEmpty(boolean isVisible) {
        // A query is sent only once the presenter exists. Otherwise loading is left unchanged and
        // nothing happens.
        if (presenter != null) {
            loading = true;
            ((TradeAbortPresenter) presenter).queryOrders(2, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only when the fragment becomes visible and no query is running, a query is posted 50 ms
        // later on the calling thread's looper.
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

    /**
     * Does nothing here. An empty result is shown through the placeholder row that showTrades
     * adds.
     */
    @Override
    public void showAbortEmpty() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_query_today_delegate;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Does nothing. The refresh indicator is ended in showTrades and showError instead.
     */
    @Override
    public void hideLoading() {
    }
}
