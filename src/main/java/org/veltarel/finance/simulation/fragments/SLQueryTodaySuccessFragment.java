/*
 * A fragment that lists today's trades one page at a time, with no date range and no date headers.
 * Refresh, load-more and becoming visible call `setEmpty`, which asks the presenter for the page
 * after `lastId`. The result comes back through `showData` into `showInfo`, which replaces or
 * appends `modules`. `requesting` decides whether becoming visible starts a load. `emptyHeight` is
 * measured when a no-data or empty-state row is put in, and is read later when that row is bound.
 */
package org.veltarel.finance.simulation.fragments;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.model.SLQueryTodaySuccessModule;
import org.veltarel.finance.simulation.model.SLQueryTodaySuccessModuleInfo;
import org.veltarel.finance.simulation.presenter.DealQueryPresenter;
import org.veltarel.finance.simulation.views.SLQueryTodayView;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.util.RequestSigner;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 实时成交
 */
public class SLQueryTodaySuccessFragment extends MvpLceFragment implements SLQueryTodayView {

    @BindView(R.id.contentView)
    CustomListView listView;
    LoadingLayout loadingLayout;

    TodayAdapter adapter;
    private String exchangeCode;

    private List<SLQueryTodaySuccessModule> modules = new ArrayList<>();
    private String lastId = "0";
    /**
     * Set when a load starts and again when data arrives, and cleared only in `showError`; so
     * after one success, becoming visible again does not reload.
     */
    private boolean requesting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.sl_fragment_query_today_success;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showData(Object data) {
        showInfo((SLQueryTodaySuccessModuleInfo) data);
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public DealQueryPresenter newPresenter() {
        return new DealQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        exchangeCode = getActivity().getIntent().getStringExtra("exchangeCode");
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadingView);

        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging from the first page.
                lastId = "0";
                setEmpty(true);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Uses the id of the last row as the cursor.
                lastId = String.valueOf(modules.get(modules.size() - 1).id);
                setEmpty(true);
            }
        });
        adapter = new TodayAdapter(getActivity(), modules, new ItemTypeSupport<SLQueryTodaySuccessModule>() {
            @Override
            public int getLayoutId(int viewType, SLQueryTodaySuccessModule data) {
                // Row type 0 selects the trade layout, 4 the clear-state layout, and any other
                // type the no-data layout. These map to view types 0, 2 and 1, which stay below
                // the count of 3.
                if (data.itemType == 0) {
                    return R.layout.item_sl_query_today_success;
                }
                if (data.itemType == 4) {
                    return R.layout.pf_listitem_clear_state_margintop_tab;
                } else {
                    return R.layout.pf_listitem_no_data_margintop;
                }
            }

            @Override
            public int getItemViewType(int position, SLQueryTodaySuccessModule data) {
                if (data.itemType == 0) {
                    return 0;
                }
                if (data.itemType == 4) {
                    return 2;
                } else {
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }
        });
        // Points `mDatas` at `modules` itself, so later changes to `modules` show up after
        // `notifyDataSetChanged`.
        adapter.replaceData(modules);
        listView.setAdapter(adapter);
    }


    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // A failure with no rows, or a failed refresh, shows the base error view; a failed refresh
        // also hides the list. A failed load-more marks the footer as failed.
        requesting = false;
        AppUtils.showShortToast(getActivity().getApplication(), e.getMessage());
        if (modules.size() == 0) {
            super.showError(e, false);
        } else {
            if (lastId.equals("0")) {//刷新
                super.showError(e, false);
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
            } else {//加载更多
                listView.showLoadMoreError();
            }
        }
    }

    public void showInfo(SLQueryTodaySuccessModuleInfo todaySuccess) {
        requesting = true;
        if (listView == null) {
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // `lastId` "0" means this response is the first page, so the old rows are dropped.
        if (lastId.equals("0")) {
            modules.clear();
            listView.onRefreshComplete();
        } else {
            listView.finishLoadMore();
        }

        modules.addAll(todaySuccess.data.items);
        // An empty page puts in the no-data row on a refresh, or ends load-more.
        if (todaySuccess.data.items.size() <= 0) {
            hideLoading15();
        } else {
            listView.setCanLoadMore(true);
            // `endFlag` 0 means no further pages; any other value re-arms load-more.
            if (todaySuccess.data.endFlag == 0) {
                listView.setLoadMoreEnd();
            } else {
                listView.resetLoadMore();
            }
        }

        adapter.notifyDataSetChanged();

    }

    @Override
    public void showLoading18() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setEmpty(boolean onlyRefresh) {
        if (presenter != null) {
            // Marked before the request, so a visibility change during the request does not start
            // a second one.
            requesting = true;
            ((DealQueryPresenter) presenter).loadBargainOrders(exchangeCode, lastId, 0, onlyRefresh);
        }
    }

    /**
     * Read at bind time; it must be set before `notifyDataSetChanged`. A list height of 0 gives
     * -2, which is `WRAP_CONTENT`.
     */
    private int emptyHeight; //空白行或者“暂无当天成交”行的高度

    @Override
    public void hideLoading15() {
        if (listView == null) {
            return;
        }

        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        if (lastId.equals("0")) {//刷新
            // On a refresh with no rows, the list becomes one `itemType` 1 row using the no-data
            // layout, and load-more is turned off.
            emptyHeight = listView.getHeight() - 2;
            SLQueryTodaySuccessModule module = new SLQueryTodaySuccessModule();
            module.itemType = 1;
            modules.clear();
            modules.add(module);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            listView.resetLoadMore();
            listView.setCanLoadMore(false);
        } else {//加载更多
            listView.finishLoadMore();
            listView.setLoadMoreEnd();
        }

    }

    @Override
    public void showEmptyState() {
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }
        // `itemType` 4 selects the clear-state layout, sized from this height.
        emptyHeight = listView.getHeight() - 2;
        SLQueryTodaySuccessModule module = new SLQueryTodaySuccessModule();
        module.itemType = 4;
        modules.clear();
        modules.add(module);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page is visible and no request has started or succeeded since the
        // last error.
        if (isVisibleToUser && !requesting) {
            //延时50加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEmpty(false);
                }
            }, 50);
        }
    }

    class TodayAdapter extends BaseRecyclerAdapter<SLQueryTodaySuccessModule> {
        public TodayAdapter(Context context, List<SLQueryTodaySuccessModule> dataSource, ItemTypeSupport<SLQueryTodaySuccessModule> itemTypeSupport) {
            super(context, dataSource, itemTypeSupport);
        }

        public void replaceData(List<SLQueryTodaySuccessModule> beanList) {
            // Shares the caller's list instead of copying it.
            mDatas = beanList;
        }

        @Override
        public void convert(int position, ViewHolder holder, SLQueryTodaySuccessModule data) {
            bindItem(position, holder, data);
        }

        public void bindItem(int position, ViewHolder holder, SLQueryTodaySuccessModule item) {
            LinearLayout layout;
            AbsListView.LayoutParams lp;
            AbsListView.LayoutParams alp;
            switch (holder.layoutId) {
                case R.layout.item_sl_query_today_success://实时/历史成交
                    holder.setText(R.id.tv_goods, item.baseName);
                    // The time is formatted from `tradeDate` as HH:mm:ss.
                    holder.setText(R.id.tv_time, RequestSigner.formatDate(item.tradeDate, "HH:mm:ss"));
                    holder.setText(R.id.tv_buysell, item.direction);

                    // Precedence: `karatEvenFlag` 1 gives blue; otherwise `businessWay` 0 gives
                    // red, 1 gives green, and anything else gives the skin's main text colour.
                    if (item.karatEvenFlag == 1) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.public_blue_color));
                        holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.public_blue_color));
                    } else if (item.businessWay == 0) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_red_color));
                        holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.quote_red_color));
                    } else if (item.businessWay == 1) {
                        holder.setTextColor(R.id.tv_buysell, getResources().getColor(R.color.quote_green_color));
                        holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.quote_green_color));
                    } else {
                        holder.setTextColor(R.id.tv_buysell, SkinManager.getInstance().getColor(R.color.sk_main_text));
                        holder.setTextColor(R.id.tv_price, SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }
                    TextView tv_strong = (TextView) (holder.getView(R.id.tv_strong));
                    // Both branches set visibility, because views are reused between rows.
                    if (item.strongEvenFlag == 1) {
                        tv_strong.setVisibility(View.VISIBLE);
                    } else {
                        tv_strong.setVisibility(View.GONE);
                    }

                    holder.setText(R.id.tv_price, item.bargainPrice);
                    holder.setText(R.id.tv_amount, item.volume);
                    holder.setText(R.id.tv_trade_sum, item.bargainMoney);
                    break;
                case R.layout.pf_listitem_clear_state_margintop_tab:
                    layout = (LinearLayout) holder.getView(R.id.ll_clear_status);
                    lp = (AbsListView.LayoutParams) layout.getLayoutParams();
                    // Uses the height saved when the row was put in, not the list's height at bind
                    // time.
                    lp.height = emptyHeight;
                    layout.setLayoutParams(lp);
                    break;
                case R.layout.pf_listitem_no_data_margintop://暂无当天成交
                    FrameLayout no_data = (FrameLayout) holder.getView(R.id.no_data);
                    alp = (AbsListView.LayoutParams) no_data.getLayoutParams();
                    alp.height = emptyHeight;
                    no_data.setLayoutParams(alp);
                    no_data.setVisibility(View.VISIBLE);

                    ((ImageView) holder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_query);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_today_record));

                    break;

            }
        }
    }
}
