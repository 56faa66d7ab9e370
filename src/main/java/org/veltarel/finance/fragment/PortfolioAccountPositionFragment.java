/*
 * Shows one account's holdings as a pull-to-refresh list that keeps reloading from the presenter
 * while the page is resumed. onResume, pull-down refresh, retry and updateAccount each call
 * loadData, and the results come back through showFundsAndPosition or showError. Each non-empty
 * result, and each error that is not from an initial load, queues message 100 on PollHandler,
 * which calls loadData again after refreshIntervalMs. A new list goes straight into positions and
 * the adapter unless the list is scrolling or the page is hidden; in those cases it waits in
 * pendingList until applyPendingList runs. onPause ends the cycle.
 */
package org.veltarel.finance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.adapter.PortfolioPositionItem;
import org.veltarel.finance.event.ListStateEvent;
import org.veltarel.finance.event.PortfolioRefreshEvent;
import org.veltarel.finance.module.PortfolioFundsAndPositionModule;
import org.veltarel.finance.module.PortfolioPositionModule;
import org.veltarel.finance.presenter.PositionsPresenter;
import org.veltarel.finance.util.ScrollVisibilityListener;
import org.veltarel.finance.view.PortfolioFundsView;
import org.veltarel.finance.widget.NetworkErrorItem;

/**
 * 账户持仓列表
 */

public class PortfolioAccountPositionFragment extends BaseFragment implements PortfolioFundsView, NetworkErrorItem.RetryListener {

    /**
     * Holds the latest setUserVisibleHint value. While it is false, new lists are parked in
     * pendingList instead of shown.
     */
    private boolean userVisible = false;

    @BindView(R.id.recycler_view)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    /**
     * The adapter wraps positions directly, so every change to that list must be followed by a
     * notify call.
     */
    private HeaderFooterAdapter<PortfolioPositionModule> adapter;
    private String accountId;
    private String accountName;
    /**
     * Opens the product page for a tapped row. The three row renderers share this listener.
     */
    private PositionItemAdapter.PositionClickListener itemClickListener;

    /**
     * Holds the fragment only weakly, so queued poll messages do not keep it reachable. A message
     * that arrives after the fragment is gone, or while its activity is finishing, is dropped.
     */
    static class PollHandler extends Handler {

        WeakReference<PortfolioAccountPositionFragment> fragmentRef;

        PollHandler(PortfolioAccountPositionFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PortfolioAccountPositionFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Message 100 is the poll message. It reloads with loadTypePoll, and that load's
            // result queues the next message, so polling advances one message at a time.
            switch (msg.what) {
                case 100:
                    fragment.loadData(fragment.loadTypePoll);
                    break;
                default:
                    break;
            }
        }
    }

    private PollHandler handler;

    /**
     * The load type decides how the result callbacks react. Type 1 may scroll to the top on
     * success and shows the error row on failure. Type 2 ends the pull-down spinner. Type 3 only
     * keeps polling.
     */
    private final int loadTypeInit = 1;
    private final int loadTypeRefresh = 2;
    private final int loadTypePoll = 3;
    /**
     * Delay before the next poll. With 3000, a result arriving now triggers the next request three
     * seconds later.
     */
    private long refreshIntervalMs = 3000;
    private List<PortfolioPositionModule> positions = new ArrayList<>();
    /**
     * True while the list is dragging or settling. Only the scroll listener sets it.
     */
    private boolean scrolling = false;
    /**
     * The latest list received while scrolling or hidden. A newer list replaces it, so only the
     * most recent one is ever applied, and the field is null again once applied.
     */
    private List<PortfolioPositionModule> pendingList;


    @Override
    public Presenter createPresenter() {
        return newPositionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return org.veltarel.finance.portfolio.R.layout.fragment_portfolio_account_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    public PositionsPresenter newPositionPresenter() {
        return new PositionsPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The account comes from the fragment arguments, which must be set before the views are
        // built.
        accountId = getArguments().getString("accountId");
        accountName = getArguments().getString("accountName");

        handler = new PollHandler(this);


        itemClickListener = new PositionItemAdapter.PositionClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener's position is reduced by one before indexing positions, so
                // renderers report positions one past the list index.
                PortfolioProductHomeFragment.start(getContext(), accountId, accountName, positions.get(position - 1).baseName, positions.get(position - 1).qid, false);
            }
        };
        initRecyclerView();
    }

    private void initRecyclerView() {

        // Renderers are chosen per row by itemType: 0 is a plain row, 1 and 2 are the first and
        // second rows of a pair marked by markGroupItems, -2 is the empty-state row with its two
        // labels, and -1 or any other value is the error row.
        adapter = new HeaderFooterAdapter<PortfolioPositionModule>(positions) {

            @Override
            public Object getItemType(PortfolioPositionModule orderEntity) {
                return orderEntity.itemType;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {

                int itemType = (Integer) type;

                if (itemType == 0) {
                    return new PositionItemAdapter(PortfolioAccountPositionFragment.this.getContext(), itemClickListener);
                } else if (itemType == 1) {
                    return new PositionTopAdapter(PortfolioAccountPositionFragment.this.getContext(), itemClickListener);
                } else if (itemType == 2) {
                    return new PositionBottomAdapter(PortfolioAccountPositionFragment.this.getContext(), itemClickListener);
                } else if (itemType == -2) {
                    return new NetworkErrorItem(PortfolioAccountPositionFragment.this, true, "暂无持仓数据", "新增记录");
                } else if (itemType == -1) {
                    return new NetworkErrorItem(PortfolioAccountPositionFragment.this);
                } else {
                    return new NetworkErrorItem(PortfolioAccountPositionFragment.this);
                }
            }
        };

        // Only pull-down refresh is enabled. The load-more callbacks below stay empty.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setAutoLoadMore(false);
        // Change animations are turned off so that rows rebound after each poll do not cross-fade.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Removing the queued poll first keeps a single poll chain, because the refresh
                // result queues its own next message.
                handler.removeMessages(100);
                loadData(loadTypeRefresh);
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onAutoLoadMore() {

            }
        });
        // Besides holding list swaps until scrolling stops, this listener posts ListStateEvent 1
        // from onHide and 0 from onShow.
        mRecyclerView.addOnScrollListener(new ScrollVisibilityListener(getContext().getApplicationContext()) {
            @Override
            public void handleScrollState(RecyclerView recyclerView, int newState) {
                Logger.logWarning("onMove " + newState);
                // A list that arrived mid-scroll is applied only once the list is idle, so rows do
                // not change under a moving list.
                scrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);

                if (!scrolling) {
                    applyPendingList();
                }
            }

            @Override
            public void onHide() {
                ListStateEvent event = new ListStateEvent(1);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onShow() {
                ListStateEvent event = new ListStateEvent(0);
                EventBus.getDefault().post(event);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // A hidden page loads too and keeps its list pending until shown; onPause stops polling,
        // so resuming restarts the cycle.
        if (isAdded()) {
            loadInitial();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the poll cycle by removing the queued message and asking the presenter to cancel
        // its requests.
        stopPolling();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Becoming visible posts ListStateEvent 2 only when the first row holds data, not the
        // error (-1) or empty (-2) row.
        if (userVisible && positions.size() > 0) {
            if (positions.get(0).itemType != -1 && positions.get(0).itemType != -2) {
                ListStateEvent event = new ListStateEvent(2);
                EventBus.getDefault().post(event);
            }
        }

        // A list that arrived while the page was hidden is applied as soon as the page becomes
        // visible.
        if (isAdded()) {
            if (userVisible) {
                applyPendingList();
            }
        }
    }

    /**
     * Loads the positions whether or not the page is visible; each non-empty answer queues the
     * next poll.
     */
    private void loadInitial() {
        loadData(loadTypeInit);
    }

    private void stopPolling() {
        handler.removeMessages(100);

        // The null check lets this run even when no presenter is attached.
        if (presenter != null) {
            ((PositionsPresenter) presenter).cancelRequests();
        }
    }

    private void loadData(int loadType) {
        ((PositionsPresenter) presenter).loadPositions(accountId, loadType);
    }

    @Override
    public void onRetry(boolean isEmpty) {
        // When isEmpty is true, this navigates through Router with the account id. Otherwise it
        // reloads as an initial load, so a second failure brings back the error row.
        if (isEmpty) {
            Router.getInstance().navigate(301989909, getActivity(), accountId);
        } else {
            // 失败重试
            showLoading();
            loadData(loadTypeInit);
        }
    }

    public void showLoading() {
        if (mLoadingLayout == null) {
            return;
        }

        // Visibility is set only when it changes.
        if (mLoadingLayout.getVisibility() != View.VISIBLE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showFundsAndPosition(PortfolioFundsAndPositionModule data, int loadType) {
        // Only a pull-down refresh started the spinner, so only that load type stops it here.
        if (loadType == loadTypeRefresh) {
            mRecyclerView.stopRefresh(true);
        }
        // Hides the overlay and then passes the money info, or null when data is null, to the
        // parent. The parent must be a PortfolioAccountHomeFragment, or the cast throws.
        hideLoading();
        ((PortfolioAccountHomeFragment) getParentFragment()).updateMoneyInfo(data == null ? null : data.moneyInfo);

        // An empty result shows the empty row and queues no poll, so polling stops until another
        // load is started.
        if (data == null || data.positionList == null || data.positionList.size() == 0) {
            showEmptyState();
        } else {
            // While scrolling or hidden, the list is parked. The poll is still queued below, so a
            // later result may replace the parked list before it is ever shown.
            if (scrolling || !userVisible) {
                pendingList = data.positionList;
            } else {
                markGroupItems(data.positionList);
                positions.clear();
                positions.addAll(data.positionList);
                adapter.notifyDataSetChanged();

                // needScrollToTop is honoured here only for initial loads, and only once rows are
                // laid out. Otherwise the flag stays set for a later list.
                if (needScrollToTop && loadType == 1 && mRecyclerView.getLayoutManager().getChildCount() > 0) {
                    mRecyclerView.scrollToPosition(0);
                    needScrollToTop = false;
                }

                ListStateEvent event = new ListStateEvent(2);
                EventBus.getDefault().post(event);
            }
            // The poll is queued on both paths, so polling continues even while the page is
            // hidden.
            handler.sendEmptyMessageDelayed(100, refreshIntervalMs);
        }
    }

    @Override
    public void showError(String errMsg, int loadType) {
        AppUtils.showShortToast(getActivity().getApplicationContext(), errMsg);
        // A failed initial load replaces the list with the error row and posts ListStateEvent 3
        // without queuing a poll. Other failures keep the current rows and retry after
        // refreshIntervalMs.
        if (loadType == loadTypeInit) {
            // 初始化加载发生错误
            showBlankState();
            ListStateEvent event = new ListStateEvent(3);
            EventBus.getDefault().post(event);
        } else {
            if (loadType == loadTypeRefresh) {
                mRecyclerView.stopRefresh(false);
            }
            // 刷新发生错误，poll继续轮询
            handler.sendEmptyMessageDelayed(100, refreshIntervalMs);
        }
    }

    /**
     * Replaces the list with a single row of itemType -2 and posts ListStateEvent 3.
     */
    private void showEmptyState() {
        PortfolioPositionModule blankPosition = new PortfolioPositionModule();
        blankPosition.itemType = -2;
        positions.clear();
        positions.add(blankPosition);
        adapter.notifyDataSetChanged();
        ListStateEvent event = new ListStateEvent(3);
        EventBus.getDefault().post(event);
    }

    /**
     * 初始化加载失败的空态
     */
    private void showBlankState() {
        // Hides both the loading overlay and the refresh spinner, then leaves a single -1 row for
        // the error renderer.
        hideLoading();
        mRecyclerView.stopRefresh(true);
        PortfolioPositionModule errorPosition = new PortfolioPositionModule();
        errorPosition.itemType = -1;
        positions.clear();
        positions.add(errorPosition);
        adapter.notifyDataSetChanged();
    }


    /**
     * Marks each pair of adjacent rows with equal baseName as 1 then 2, and skips past the pair so
     * no row joins two pairs. With baseNames A, A, A, B: at i=0, rows 0 and 1 pair and i jumps to
     * 2; A against B does not match, so rows 2 and 3 keep the itemType they arrived with.
     * TextUtils.equals treats two null names as equal.
     */
    private void markGroupItems(List<PortfolioPositionModule> positions) {
        int size = positions.size();
        for (int i = 0; i < positions.size(); i++) {
            if (i + 1 < size && TextUtils.equals(positions.get(i).baseName, positions.get(i + 1).baseName)) {
                positions.get(i).itemType = 1;
                positions.get(i + 1).itemType = 2;
                i++;
            }
        }
    }

    /**
     * Lets callers turn pull-down refresh on or off. The call is ignored before the views are
     * bound.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (mRecyclerView != null) {
            mRecyclerView.setRefresh(enabled);
        }
    }


    /**
     * The three row renderers differ only in layout, and all share the fragment's click listener.
     */
    public class PositionItemAdapter extends PortfolioPositionItem {


        public PositionItemAdapter(Context context, PositionClickListener listener) {
            super(context, listener);
        }

        @Override
        public int getLayoutId() {
            return org.veltarel.finance.portfolio.R.layout.item_portfolio_position;
        }
    }

    public class PositionTopAdapter extends PortfolioPositionItem {


        public PositionTopAdapter(Context context, PositionClickListener listener) {
            super(context, listener);
        }

        @Override
        public int getLayoutId() {
            return org.veltarel.finance.portfolio.R.layout.item_portfolio_position_top;
        }
    }

    public class PositionBottomAdapter extends PortfolioPositionItem {


        public PositionBottomAdapter(Context context, PositionClickListener listener) {
            super(context, listener);
        }

        @Override
        public int getLayoutId() {
            return org.veltarel.finance.portfolio.R.layout.item_portfolio_position_bottom;
        }
    }


    /**
     * 切换账户并重新加载
     */
    public void updateAccount(String accountId, String accountName) {
        // Switches the account in place. The next initial load shows the overlay and, once rows
        // exist, scrolls back to the top.
        this.accountId = accountId;
        this.accountName = accountName;
        needScrollToTop = true;
        showLoading();
        loadData(loadTypeInit);
    }

    /**
     * Set by updateAccount and by some refresh events. It is cleared only after a scroll to the
     * top has actually happened.
     */
    private boolean needScrollToTop = false;


    /**
     * Applies the parked list the same way a direct result does, but scrolls to the top whenever
     * needScrollToTop is set, whatever the load type. Does nothing when no list is parked.
     */
    private void applyPendingList() {
        if (pendingList == null) {
            return;
        }
        markGroupItems(pendingList);
        positions.clear();
        positions.addAll(pendingList);
        pendingList = null;
        adapter.notifyDataSetChanged();
        if (needScrollToTop && mRecyclerView.getLayoutManager().getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
            needScrollToTop = false;
        }

        ListStateEvent event = new ListStateEvent(2);
        EventBus.getDefault().post(event);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is checked first because the view can be created again for the same
        // fragment, and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view keeps events from reaching a fragment whose views
        // are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Refresh events of type 103 or 100 request a scroll to the top on the next applied list.
     * Other types are ignored.
     */
    public void onEvent(PortfolioRefreshEvent event) {
        if (event.type == 103 || event.type == 100) {
            needScrollToTop = true;
        }
    }


}
