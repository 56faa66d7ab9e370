/*
 * Shows a trader's trade records in a pull-to-refresh list and implements TradeRecordView for
 * TradeRecordPresenter. loadRecords starts every load. It runs on a failure-layout tap, when the
 * page becomes visible, on resume while visible, and when setSubscribeTime changes the filter
 * while visible. The callbacks below switch among the loading, list and failure layouts. Each
 * filled state replaces recordItems and hands it to the adapter, which picks a renderer from each
 * row's itemType. talentId, subscribeTime and memberId come from the fragment arguments and are
 * also pushed into the renderers.
 */
package org.veltarel.finance.person.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.moduletrade.R;

import org.veltarel.finance.person.adapter.ClearStatusRecordItem;
import org.veltarel.finance.person.adapter.TradeRecordBottomItem;
import org.veltarel.finance.person.adapter.TradeRecordDateItem;
import org.veltarel.finance.person.adapter.TradeRecordEmptyItem;
import org.veltarel.finance.person.adapter.TradeRecordItem;
import org.veltarel.finance.person.module.TradeRecordItemModule;
import org.veltarel.finance.person.module.TradeRecordModule;
import org.veltarel.finance.person.presenter.TradeRecordPresenter;
import org.veltarel.finance.person.view.TradeRecordView;

/**
 * 交易员—下单记录列表
 */
public class PerTradeTodayRecordFragment extends BaseFragment<TradeRecordPresenter> implements TradeRecordView {

    /**
     * Filled in by PerTradeTodayRecordFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(org.veltarel.finance.R.id.recycleView)
    PullToRefreshRecycleView recyclerView;

    @BindView(org.veltarel.finance.R.id.net_fail_layout)
    NetworkFailureLayout failureLayout;

    @BindView(org.veltarel.finance.R.id.llyt_loading)
    LoadingLayout loadingLayout;


    /**
     * talentId, subscribeTime and memberId stay null if no arguments were supplied; subscribeTime
     * can also be replaced through setSubscribeTime.
     */
    private String talentId;

    private String subscribeTime;

    private String memberId;

    /**
     * Holds the last value passed to setUserVisibleHint, so onResume and setSubscribeTime reload
     * only while the page is visible.
     */
    private boolean userVisible;

    private HeaderFooterAdapter<TradeRecordItemModule> adapter;

    /**
     * Null until a show method builds it; the same list object is passed to adapter.setData.
     */
    private List<TradeRecordItemModule> recordItems;

    /**
     * summaryView and emptyView are created once and then returned for every row of type 2 and of
     * the default type respectively.
     */
    private TradeRecordBottomItem summaryView;

    private TradeRecordItem emptyView;

    @Override
    public TradeRecordPresenter createPresenter() {
        return new TradeRecordPresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_person_trade_record;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Arguments are read first so that presenter.queryMode and the ids used by loadRecords and
        // the renderers are in place.
        readArguments();
        setupRecyclerView();
        bindErrorClick();
    }


    private void bindErrorClick() {
        failureLayout.setErrorClick(new NetworkFailureLayout.FailureClickListener() {
            @Override
            public void onClick(int status) {
                loadRecords();
            }
        });
    }

    private void setupRecyclerView() {
        // Refresh and load-more are turned off before applySettings; reloading goes through
        // loadRecords instead.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLoadMore(false);
        recyclerView.setRefresh(false);
        recyclerView.applySettings();
        recyclerView.setAutoLoadMore(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // recordItems is still null at this point; rows arrive later through setData in the show
        // methods.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
        // Reloads at once only while visible; otherwise the next load triggered by visibility or
        // onResume picks up the new value.
        if (userVisible) loadRecords();
    }

    private void readArguments() {
        if (getArguments() != null) {
            talentId = getArguments().getString("talentId");
            subscribeTime = getArguments().getString("subscribeTime");
            memberId = getArguments().getString("memberId");
        }
        // The presenter's queryMode field gets memberId here, apart from the "0"/"1" argument that
        // loadRecords passes.
        presenter.queryMode = memberId;
    }

    private void loadRecords() {
        // A non-empty subscribeTime selects "1", and null or "" selects "0"; for example null
        // gives "0" and "x" gives "1".
        String queryMode = !TextUtils.isEmpty(subscribeTime)?"1":"0";
        presenter.loadRecords(talentId,queryMode);
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setStatus(2);
    }

    @Override
    public void showEmpty() {
        // Replaces the list with one itemType 3 row, which getRenderer draws as a
        // TradeRecordEmptyItem; the failure layout is hidden rather than given a status.
        recordItems = new ArrayList<>();
        TradeRecordItemModule module = new TradeRecordItemModule();
        module.itemType = 3;
        recordItems.add(module);
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        adapter.setData(recordItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRecord(TradeRecordModule module) {
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(3);
        // LoopResult is used as is and must not be null; the itemType 2 footer is appended to that
        // same list, so it is always the last row.
        recordItems = module.LoopResult;
        recordItems.add(createFooterItem());
        adapter.setData(recordItems);
        adapter.notifyDataSetChanged();
    }

    private TradeRecordItemModule createFooterItem() {
        TradeRecordItemModule module = new TradeRecordItemModule();
        module.itemType = 2;
        return module;
    }

    @Override
    public void showError() {
        // Leaves only the failure layout showing; its tap handler from bindErrorClick retries the
        // load.
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(0);
    }

    @Override
    public void showLoginExpired() {
        // Same shape as showEmpty but with one itemType 4 row, which getRenderer draws as a
        // ClearStatusRecordItem.
        recordItems = new ArrayList<>();
        TradeRecordItemModule module = new TradeRecordItemModule();
        module.itemType = 4;
        recordItems.add(module);
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        adapter.setData(recordItems);
        adapter.notifyDataSetChanged();
    }

    private HeaderFooterAdapter<TradeRecordItemModule> createAdapter() {
        // getItemType reports each row's itemType, and getRenderer maps it: 1 to a date row, 2 to
        // the cached summary, 3 to TradeRecordEmptyItem, 4 to ClearStatusRecordItem, and anything
        // else, including the default 0, to the cached TradeRecordItem.
        return new HeaderFooterAdapter<TradeRecordItemModule>(recordItems) {
            @Override
            public Object getItemType(TradeRecordItemModule tradeRecordItemModule) {
                return tradeRecordItemModule.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                // The boxed Integer from getItemType is unboxed here; type 0 falls through to the
                // final else branch.
                int currentType = (int) type;
                if (currentType == 1) {
                    return new TradeRecordDateItem(getContext());
                } else if (currentType == 2){
                    if (summaryView == null) {
                        summaryView = new TradeRecordBottomItem(getContext());

                    }
                    // Params are pushed on every lookup so the cached summary row uses the current
                    // subscribeTime and ids.
                    summaryView.setQueryParams(talentId,subscribeTime,memberId);
                    return summaryView;

                } else if (currentType == 3) {
                    TradeRecordEmptyItem emptyItem = new TradeRecordEmptyItem(getContext(),false);
                    emptyItem.setQueryParams(talentId,subscribeTime,memberId);
                    return emptyItem;
                } else if(currentType == 4){
                    ClearStatusRecordItem emptyItem = new ClearStatusRecordItem(getContext(),false,1);
                    emptyItem.setQueryParams(talentId,subscribeTime,memberId);
                    return emptyItem;
                } else {
                    if (emptyView == null) {
                        emptyView = new TradeRecordItem(getContext());

                    }
                    // The shared record renderer gets the current subscribeTime on each lookup, so
                    // a changed filter reaches it.
                    emptyView.setFilterValue(subscribeTime);
                    return emptyView;
                }
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The isAdded check stops a load when a visibility hint arrives before the fragment is
        // attached.
        if (isAdded() && isVisibleToUser) loadRecords();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, but only if the last visibility hint was true.
        if (userVisible) loadRecords();
    }
}
