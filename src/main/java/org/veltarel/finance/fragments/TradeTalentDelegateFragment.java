/*
 * Shows a paged list of TradeDynamicItemModule entries, fetched by TalentEntrustPresenter, inside
 * a pull-to-refresh list, with a loading layout and a failure layout as alternate states. Every
 * fetch goes through loadTalentEntrust: it gets startPage (0) for the first page, a retry or a
 * refresh, and the id of the last loaded entry for the next page. The presenter answers through
 * the TradeDynamicView callbacks, which compare the reported page with startPage to choose between
 * the first-page and load-more paths. Loads are gated by tab visibility, the signed-in uid and an
 * expiry check in Preferences keyed by the class name.
 */
package org.veltarel.finance.fragments;

import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.person.adapter.TradeDynamicItem;
import org.veltarel.finance.person.adapter.TradeDynamicTopItem;
import org.veltarel.finance.person.module.TradeDynamicItemModule;
import org.veltarel.finance.presenter.TalentEntrustPresenter;
import org.veltarel.finance.tradedynamic.TradeDynamicView;

public class TradeTalentDelegateFragment extends BaseFragment implements ActionCallback, TradeDynamicView {

    @BindView(R.color.tr_msg_oval_njs)
    PullToRefreshRecycleView refreshLayout;

    @BindView(R.color.tr_button_red_pass)
    NestedNetworkFailureLayout failureLayout;

    @BindView(R.color.toastcolor)
    LoadingLayout loading;

    /**
     * Serves both as the first-page argument to loadTalentEntrust and as the value the callbacks
     * compare against to detect a first-page result.
     */
    private int startPage = 0;
    /**
     * A page shorter than this ends paging. With 10, a result of 7 items sets no-more-data, while
     * a result of 10 keeps the load-more footer.
     */
    private int pageSize = 10;

    private Preferences preferences;

    private HeaderFooterAdapter<TradeDynamicItemModule> adapter;
    /**
     * Id of the last entry in dataList, passed as the cursor for the next page; showItems
     * refreshes it after every page.
     */
    private int lastItemId;

    private List<TradeDynamicItemModule> dataList = new ArrayList<>();
    /**
     * A single renderer instance, created lazily by the adapter and reused for every type 0 row.
     */
    private TradeDynamicItem headerHolder;
    /**
     * Uid seen on the previous visible load. It is null until the first such load, so a change of
     * signed-in user forces a first-page fetch.
     */
    private String lastUserId;
    /**
     * Latest value from setUserVisibleHint; loadDataIfVisible returns at once while it is false.
     */
    private boolean userVisible;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return org.veltarel.finance.moduletrade.R.layout.tr_fragment_talent_delegate;
    }

    public TalentEntrustPresenter newPresenter() {
        return new TalentEntrustPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // preferences is assigned only here, so the visibility callbacks that read it depend on
        // initViews having already run.
        preferences = Preferences.getInstance(getContext());
        setupRefreshLayout();
        bindListeners();
    }

    /**
     * Pull-to-refresh is turned off, and load-more with automatic triggering is turned on. The
     * adapter wraps dataList itself, so changes to that list appear after a notify.
     */
    private void setupRefreshLayout() {
        refreshLayout.setLoadMore(true);
        refreshLayout.setRefresh(false);
        refreshLayout.initFooter();
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setItemAnimator(new DefaultItemAnimator());

        adapter = createAdapter();
        refreshLayout.setAdapter(adapter);
    }

    /**
     * Requests the entries after lastItemId instead of passing a page number.
     */
    private void loadNextPage() {
        ((TalentEntrustPresenter) presenter).loadTalentEntrust(lastItemId);
    }

    private void bindListeners() {
        failureLayout.setErrorClick(new NestedNetworkFailureLayout.NestedFailureClickListener() {
            @Override
            public void onClick(int status) {
                ((TalentEntrustPresenter) presenter).loadTalentEntrust(startPage);
            }
        });

        refreshLayout.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                ((TalentEntrustPresenter) presenter).loadTalentEntrust(startPage);
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onLoadCompleted() {

            }
        });
    }

    /**
     * Forces a first-page load, skipping the visibility, uid and expiry checks.
     */
    public void loadFirstPage() {
        ((TalentEntrustPresenter) presenter).loadTalentEntrust(startPage);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.userVisible = isVisibleToUser;

        // When an attached fragment is hidden, this calls setTabExpiry under the class simple
        // name, the same key isTabExpired reads in loadDataIfVisible.
        if (isAdded() && !isVisibleToUser) {
            preferences.setTabExpiry(getClass().getSimpleName());
        }

        if (isVisibleToUser && isAdded()) {
            loadDataIfVisible();
        }
    }

    /**
     * Also runs on every resume; the userVisible guard keeps a resumed but unseen tab from
     * loading.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadDataIfVisible();
    }

    /**
     * A count equal to startPage (0) shows the loading layout and puts the failure layout in
     * status 2.
     */
    @Override
    public void showTotal(int count) {
        if (count == startPage) {
            loading.setVisibility(View.VISIBLE);
            failureLayout.setStatus(2);
        }

        if (dataList == null) {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For the first page, hides loading and the list and sets failure status 0. For later pages,
     * it only stops the list's load-more and refresh indicators.
     */
    @Override
    public void showTabPosition(int position) {
        if (position == startPage) {
            loading.setVisibility(View.GONE);
            failureLayout.setStatus(0);
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoading();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Appends a page to dataList and redraws. For example, a first page of 10 entries clears the
     * list, adds them and inserts a type 2 marker at index 0, giving 11 rows. It keeps the
     * load-more footer and sets lastItemId to the tenth entry's id. A following page of 4 then
     * gives 15 rows and sets no-more-data.
     */
    @Override
    public void showItems(List<TradeDynamicItemModule> items, int currentPage) {
        loading.setVisibility(View.GONE);

        if (currentPage == startPage) {
            dataList.clear();
            refreshLayout.setVisibility(View.VISIBLE);
            failureLayout.setStatus(3);
            loading.setVisibility(View.GONE);
            refreshLayout.scrollToPosition(0);
        } else {
            refreshLayout.finishLoading();
        }

        if (items.size() < pageSize) {
            refreshLayout.setNoMoreData();
        } else {
            refreshLayout.showLoadMoreFooter();
            refreshLayout.setLoadMore(true);
        }

        dataList.addAll(items);

        // type类型不同的holder,这里当做特殊数据类型插入相应位置
        if (currentPage == startPage) {
            // The marker is inserted after the page is appended, so it is the last entry only when
            // the first page is empty. In that case lastItemId takes the marker's id.
            TradeDynamicItemModule tradeDynamicItemModule = new TradeDynamicItemModule();
            tradeDynamicItemModule.type = 2;
            dataList.add(0, tradeDynamicItemModule);
        }

        // On a first page the marker keeps dataList non-empty. On a later page, an empty result
        // leaves lastItemId unchanged.
        if (dataList.size() > 0) {
            TradeDynamicItemModule itemModule = dataList.get(dataList.size() - 1);
            lastItemId = itemModule.id;
        }

        // Passes the same list the adapter already wraps, then redraws every row.
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * For the first page, shows the failure layout's empty state in status 1 with the text 订阅后才可查看
     * and hides the list. For later pages, it ends paging.
     */
    @Override
    public void showPageCount(int currentPage) {
        if (currentPage == startPage) {
            loading.setVisibility(View.GONE);
            failureLayout.setEmptyText("订阅后才可查看");
            failureLayout.setStatus(1);
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoading();
            refreshLayout.setNoMoreData();
        }
    }

    /**
     * Shows the same empty state as a first-page showPageCount, whatever the page, and hides the
     * list.
     */
    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        failureLayout.setEmptyText("订阅后才可查看");
        failureLayout.setStatus(1);
    }

    /**
     * Each row's type comes from its module's type field. Type 0 rows share headerHolder; any
     * other value, including the type 2 first-page marker, gets a new TradeDynamicTopItem on every
     * getRenderer call.
     */
    public HeaderFooterAdapter<TradeDynamicItemModule> createAdapter() {
        HeaderFooterAdapter<TradeDynamicItemModule> adapter = new HeaderFooterAdapter<TradeDynamicItemModule>(dataList) {
            @Override
            public Object getItemType(TradeDynamicItemModule o) {
                return resolveType(o);
            }

            public Object resolveType(TradeDynamicItemModule o) {
                return o.type;
            }

            @Override
            public ItemRenderer getRenderer(Object clazz) {
                int type = (int) clazz;

                switch (type) {
                    case 0:
                        if (headerHolder == null) {
                            headerHolder = new TradeDynamicItem(getContext(), 1);
                        }
                        return headerHolder;
                    default:
                        return new TradeDynamicTopItem(getContext(), false);
                }
            }
        };

        return adapter;
    }

    /**
     * Dismissing reloads under the usual visibility, uid and expiry checks. Confirming, in
     * onConfirm, only calls setTabExpiry and loads nothing.
     */
    @Override
    public void onCancel() {
        // 加载数据
        loadDataIfVisible();
    }

    @Override
    public void onConfirm() {
        preferences.setTabExpiry(getClass().getSimpleName());
    }

    /**
     * 以用户id为基准,在用户未发生变化的情况下,根据标志位判断是否刷新.
     */
    protected void loadDataIfVisible() {
        // The tab-selected event is posted on every visible call, before deciding whether to
        // fetch.
        if (!userVisible) return;

        postTabSelected();

        // Fetches the first page when the uid differs from lastUserId, or when it matches and
        // isTabExpired returns true for this class's key. Two nulls count as a match, so a
        // signed-out first call loads only when expired.
        if (TextUtils.equals(UserData.getInstance(getContext()).getUid(), lastUserId)) {
            if (preferences.isTabExpired(getClass().getSimpleName())) {
                ((TalentEntrustPresenter) presenter).loadTalentEntrust(startPage);
            }
        } else {
            ((TalentEntrustPresenter) presenter).loadTalentEntrust(startPage);
        }
        // Recorded after the decision so the next call compares against this uid, whether or not a
        // fetch was made.
        lastUserId = UserData.getInstance(getContext()).getUid();
    }

    /**
     * Returns true when the list cannot scroll up, and also when refreshLayout is still null
     * because no views are bound.
     */
    public boolean isScrollToTop() {
        if (refreshLayout != null) {
            Logger.logWarning("isScrollToTop " + !refreshLayout.canScrollVertically(-1));
            return !refreshLayout.canScrollVertically(-1);
        }

        return true;
    }

    /**
     * Posts the tab selection through Router with a fixed numeric code and the
     * TAB_DELEGATE_SELECTED tag.
     */
    public void postTabSelected() {
        Router.getInstance().post(419430400, getContext(), "TAB_DELEGATE_SELECTED");
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
