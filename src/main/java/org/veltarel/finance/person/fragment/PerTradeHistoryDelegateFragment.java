/*
 * Shows a paged, pull-to-refresh list of delegate records for one talent, optionally filtered by a
 * date range. initViews loads the arguments into the presenter, prepares the list and the date
 * picker, and then calls requestData. requestData sends the current paging cursor and filter to
 * TradeDelegateItemPresenter, which answers through the view callbacks. showItems merges a page
 * into items, moves the cursor to the last record and toggles load-more; showEmpty, showError and
 * showLoginExpired swap in placeholder rows or the failure panel. Refresh, date-range changes and
 * retry all go back through requestData.
 */
package org.veltarel.finance.person.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.moduletrade.R;

import org.veltarel.finance.person.adapter.ClearStatusRecordItem;
import org.veltarel.finance.person.adapter.NoDataProvider;
import org.veltarel.finance.person.adapter.RecordDateProvider;
import org.veltarel.finance.person.adapter.TradeDelegateItemProvider;
import org.veltarel.finance.person.module.DelegateRequestModule;
import org.veltarel.finance.person.module.TradeDelegateItemModule;
import org.veltarel.finance.person.presenter.TradeDelegateItemPresenter;
import org.veltarel.finance.person.view.TradeDelegateItemView;
import org.veltarel.finance.widget.datepicker.DatePickerLayout;

public class PerTradeHistoryDelegateFragment extends BaseFragment implements TradeDelegateItemView {

    @BindView(org.veltarel.finance.R.id.contentView)
    PullToRefreshRecycleView pullToRefreshRecycleView;
    @BindView(org.veltarel.finance.R.id.datePickerLayout)
    DatePickerLayout datePickerLayout;
    @BindView(org.veltarel.finance.R.id.loadingView)
    LoadingLayout loadingView;
    @BindView(org.veltarel.finance.R.id.lly_network_failure)
    LinearLayout llyNetworFailure;
    @BindView(org.veltarel.finance.R.id.btn_network_failure)
    Button btnNet;

    /**
     * Created by the adapter the first time an ordinary record row needs a renderer, then reused
     * for every later record row.
     */
    private TradeDelegateItemProvider defaultItemView;

    private HeaderFooterAdapter<TradeDelegateItemModule> adapter;

    /**
     * This list is handed to the adapter when it is created and afterwards edited in place by
     * showItems, showEmpty and showLoginExpired.
     */
    private List<TradeDelegateItemModule> items = new ArrayList<>();

    /**
     * Holds the date of the last header that markDateHeaders inserted. It persists across pages,
     * so a date that continues onto the next page gets no second header. Refresh and range changes
     * reset it to empty.
     */
    private String lastEntrustDate; //上次委托日期
    int pageSize = 5; //历史交易页面单页显示的条数
    private String subscribeTime = ""; //订阅时间
    /**
     * Reset to 1 whenever paging restarts and set to 3 after a full page, at which point the
     * cursor fields below hold the last record's values.
     */
    private String queryFlag = "1"; //查询标记 首页：1 ，下拉加载查询：3 默认数据数最后一条数据

    private String pagingOrderNo = ""; //加载更多（下拉） - 条目索引，返回的最后一条数据中的EntrustNo 默认空
    private String lastEntrustNo = ""; //加载更多（下拉） - 条目索引，返回的最后一条数据中的EntrustNo 默认空
    private String tradeDate = ""; //加载更多（下拉） - 条目索引，返回的最后一条数据中的TradeDate  默认""
    private String declareTime = ""; //加载更多（下拉） - 条目索引，最后1条的时间    默认""。
    private String filterKey = "";

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_trade_history_delegate;
    }

    public TradeDelegateItemPresenter buildPresenter() {
        return new TradeDelegateItemPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // loadArguments must run first, because it fills the presenter's fields and pageSize,
        // which the first request and showItems rely on.
        loadArguments();
        hideDateDivider();
        initRefreshList();
        initDatePicker();
        requestData();
    }

    /**
     * Casts presenter to TradeDelegateItemPresenter, the type createPresenter returns here. It
     * then sets the presenter's talentId, queryMode and subscribe flag; subscribe becomes "1" when
     * subscribeTime is non-empty and "0" otherwise.
     */
    private void loadArguments() {
        String talentId = "";
        String queryMode = "";
        if (getArguments() != null) {
            talentId = getArguments().getString("talentId");
            subscribeTime = getArguments().getString("subscribeTime");
            queryMode = getArguments().getString("bankType");
        }

        ((TradeDelegateItemPresenter) presenter).talentId = talentId;
        ((TradeDelegateItemPresenter) presenter).queryMode = queryMode;

        // A bankType of "1" gives 20 rows per page, and any other value, including null or empty,
        // gives 5. showItems compares the number of rows returned with this value to decide
        // whether more pages may exist.
        if (TextUtils.equals(queryMode, "1")) {
            pageSize = 20;
        } else {
            pageSize = 5;
        }

        //是否订阅:1是订阅,0:未订阅
        if (!TextUtils.isEmpty(subscribeTime)) {
            ((TradeDelegateItemPresenter) presenter).subscribe = "1";
        } else {
            ((TradeDelegateItemPresenter) presenter).subscribe = "0";
        }

    }

    /**
     * 隐藏日期控件的分隔线
     */
    private void hideDateDivider() {
        datePickerLayout.findViewById(R.id.view_line).setVisibility(View.GONE);
    }

    /**
     * 列表上拉下拉初始化
     */
    private void initRefreshList() {
        pullToRefreshRecycleView.setLoadMore(true);
        pullToRefreshRecycleView.setRefresh(true);
        pullToRefreshRecycleView.initRefreshView();
        pullToRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
        pullToRefreshRecycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onRefresh() {
                // Restarts at page 1 with an empty cursor and an empty header date, so the next
                // response replaces the list instead of appending to it, and date headers start
                // over.
                page = 1;
                lastEntrustDate = "";

                queryFlag = "1";
                pagingOrderNo = "";
                lastEntrustNo = "";
                tradeDate = "";
                filterKey = "";
                declareTime = "";

                requestData();
            }

            @Override
            public void onLoadMore() {
                // Reuses whatever cursor the last full page left behind; after a short page
                // nothing has moved, so this repeats the previous request.
                requestData();
            }
        });

        adapter = createAdapter();
        pullToRefreshRecycleView.setAdapter(adapter);
    }

    /**
     * 日期组件初始化
     */
    private void initDatePicker() {
        datePickerLayout.setListener(new DatePickerLayout.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(boolean enable) {
                // Resets paging exactly as a refresh does and records whether the date filter is
                // on, which decides both the query type and whether date headers are inserted.
                page = 1;
                lastEntrustDate = "";

                queryFlag = "1";
                pagingOrderNo = "";
                lastEntrustNo = "";
                tradeDate = "";
                filterKey = "";
                declareTime = "";

                dateFilterOn = enable;
                requestData();
            }
        });
    }

    /**
     * The page the next response belongs to, starting at 1. showItems reads it to choose between
     * replacing and appending, and increments it only after a full page.
     */
    int page = 1;
    int lastPage = 1;
    boolean dateFilterOn = false; //日期控件，根据日期控件选择的时间请求数据

    private void requestData() {

        DelegateRequestModule params = new DelegateRequestModule();
        params.queryFlag = queryFlag;
        params.pagingOrderNo = pagingOrderNo;
        params.tradeDate = tradeDate;
        params.declareTime = declareTime;
        params.page = page;

        // With the filter on, queryType "1" carries the picker's formatted start and end dates;
        // otherwise queryType "0" is sent without dates.
        if (dateFilterOn) {
            params.queryType = "1";
            params.beginDate = datePickerLayout.getFormatStartDate();
            params.endDate = datePickerLayout.getFormatEndDate();
        } else {
            params.queryType = "0";
        }
        ((TradeDelegateItemPresenter) presenter).loadDelegateItems(params);
    }

    @Override
    public void showError() {
        pullToRefreshRecycleView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        llyNetworFailure.setVisibility(View.VISIBLE);
        datePickerLayout.dismissLoading();
    }

    @Override
    public void showLoading() {
        llyNetworFailure.setVisibility(View.GONE);
        // The full-screen loader replaces the list only when no rows are shown yet, so a refresh
        // or load-more over existing rows keeps them visible.
        if (items.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            pullToRefreshRecycleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showItems(List<TradeDelegateItemModule> items) {
        // Measured on the raw response, before markDateHeaders adds header rows. For example, with
        // pageSize 5, a reply of 5 records means another page may exist, while 3 records means the
        // end.
        boolean hasLoadMore = items.size() == pageSize;
        hideLoading();
        loadingView.setVisibility(View.GONE);
        llyNetworFailure.setVisibility(View.GONE);
        pullToRefreshRecycleView.setVisibility(View.VISIBLE);
        if (pullToRefreshRecycleView == null) {
            return;
        }
        if (pullToRefreshRecycleView.getVisibility() != View.VISIBLE) {
            pullToRefreshRecycleView.setVisibility(View.VISIBLE);
        }

        // At this point page still names the page just received, so page 1 ends the pull-down
        // refresh and later pages end the load-more spinner.
        if (page == 1) {
            pullToRefreshRecycleView.stopRefresh(true);
        } else {
            pullToRefreshRecycleView.stopLoadMore();
        }

        // Headers are inserted only in date-filter mode, and they go into the received list before
        // it is merged.
        if (dateFilterOn) {
            markDateHeaders(items);
        }

        if (page == 1) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items.addAll(items);
        }
        // Only a total of zero rows reaches showEmpty; an empty later page falls through to the
        // no-more-data branch below, because hasLoadMore is false for it.
        if (this.items.size() == 0) {
            showEmpty();
            return;
        }

        if (hasLoadMore) {
            //更新tradeDate最后EntrustNo tradeDate
            queryFlag = "3";

            // The cursor comes from the last element of the received list, which is always a
            // record because headers are inserted in front of records. For example, five records
            // ending with EntrustNo E5 set queryFlag to 3 and pagingOrderNo to E5, and move page
            // from 1 to 2.
            TradeDelegateItemModule model = items.get(items.size() - 1);
            pagingOrderNo = model.EntrustNo; //不加载更多的情况下，默认pagingOrderNo为空
            tradeDate = model.TradeDate; //不加载更多的情况下，默认tradeDate为空
            lastEntrustNo = model.EntrustNo;
            declareTime = model.DeclareTime; //不加载更多的情况下，默认declareTime为空

            page++;
            // Removes any earlier no-more-data footer and re-enables load-more, so the next scroll
            // can request the page just prepared.
            pullToRefreshRecycleView.hideNoMoreData();
            pullToRefreshRecycleView.resetLoadMore();
            pullToRefreshRecycleView.setLoadMore(true);
        } else {
            pullToRefreshRecycleView.setLoadMore(true);
            pullToRefreshRecycleView.showNoMoreData();
        }
        lastPage = page;

        if (page == 1) {
            pullToRefreshRecycleView.scrollToPosition(0);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the list and inserts a header row (itemType 1) before each record whose EntrustDate
     * differs from the previous date. After each insert, i and l are both incremented to step past
     * the shifted record and keep the loop bound in line with the longer list. For example, dates
     * A, A, B with an empty lastEntrustDate become H(A), A, A, H(B), B.
     */
    private void markDateHeaders(List<TradeDelegateItemModule> items) {
        int l = items.size();
        for (int i = 0; i < l; i++) {
            TradeDelegateItemModule item = items.get(i);
            if (!item.EntrustDate.equals(lastEntrustDate)) {
                lastEntrustDate = item.EntrustDate;
                TradeDelegateItemModule header = new TradeDelegateItemModule();
                header.itemType = 1;
                header.EntrustDate = lastEntrustDate;
                items.add(items.indexOf(item), header);
                i++;
                l++;
            }
        }
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        datePickerLayout.dismissLoading();
    }

    @Override
    public void showEmpty() {
        // hideLoading also stops the date picker's spinner, which every final response has to do.
        hideLoading();
        loadingView.setVisibility(View.GONE);
        // On the first page the list is replaced by a single no-data row (itemType 2) and
        // load-more is turned off. On later pages the existing rows stay and only the no-more-data
        // footer is shown.
        if (page == 1) {
            pullToRefreshRecycleView.setVisibility(View.VISIBLE);
            pullToRefreshRecycleView.stopRefresh(true);
            TradeDelegateItemModule item = new TradeDelegateItemModule();
            item.itemType = 2;
            items.clear();
            items.add(item);
            adapter.notifyDataSetChanged();
            pullToRefreshRecycleView.setLoadMore(false);
        } else {
            pullToRefreshRecycleView.stopLoadMore();
            pullToRefreshRecycleView.showNoMoreData();
        }
    }

    @Override
    public void showLoginExpired() {

        loadingView.setVisibility(View.GONE);
        pullToRefreshRecycleView.setVisibility(View.VISIBLE);
        TradeDelegateItemModule item = new TradeDelegateItemModule();
        // Replaces all records with a single itemType 4 row, rendered by ClearStatusRecordItem;
        // the paging fields are left unchanged.
        item.itemType = 4;
        items.clear();
        items.add(item);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        pullToRefreshRecycleView.stopRefresh(true);
    }

    /**
     * 返回适配器，根据条目的itemType选择对应的条目视图
     */
    private HeaderFooterAdapter<TradeDelegateItemModule> createAdapter() {
        // Picks the renderer by itemType: 1 gives the date header, 2 the no-data row, 4
        // ClearStatusRecordItem, and any other value the shared record provider.
        return new HeaderFooterAdapter<TradeDelegateItemModule>(items) {

            @Override
            public Object getItemType(TradeDelegateItemModule item) {
                return item.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object itemType) {

                int viewType = (int) itemType;

                if (viewType == 1) //日期头
                {
                    return new RecordDateProvider(getContext());
                } else if (viewType == 2) //空视图
                {
                    return new NoDataProvider(getContext(), true);
                } else if (viewType == 4) {
                    return new ClearStatusRecordItem(getContext(), true, 0);
                } else {
                    if (defaultItemView == null) {
                        defaultItemView = new TradeDelegateItemProvider(getContext());
                    }
                    return defaultItemView;
                }
            }

        };
    }

    @OnClick(org.veltarel.finance.R.id.btn_network_failure)
    @Override
    public void onClick(View v) {
        // A retry resends the current cursor and filter, so a failed load-more asks for the same
        // page again instead of starting over.
        if (v.getId() == R.id.btn_network_failure) { //网络失败
            requestData();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }
}
