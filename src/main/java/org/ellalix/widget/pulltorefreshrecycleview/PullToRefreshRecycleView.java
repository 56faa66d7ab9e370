package org.ellalix.widget.pulltorefreshrecycleview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemClickListener;

/**
 * RecyclerView with a pull-down refresh header and a pull-up load-more footer, both moved from raw
 * touch moves. A HeaderFooterAdapter gets the header (when refresh is on at setAdapter) and the
 * footer (when load-more is on) as extra rows; any other adapter is shown as it is.
 * Refresh and load-more are reported through OnLoadListener, scrolling near the top through
 * ScrollListener.
 */
public class PullToRefreshRecycleView extends RecyclerView {

    /**
     * scrollMode tells computeScroll whether the scroller's Y is the header's visible height or
     * the footer's bottom margin.
     */
    private static final int SCROLL_BACK_HEADER = 4;
    private static final int SCROLL_BACK_FOOTER = 3;
    /** A pull moves the header or footer by the finger distance divided by this. */
    private static final float OFFSET_RATIO = 1.8f;
    /** Footer margin past which a release starts load-more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    private static final int SCROLL_DURATION = 400;

    private float lastTouchY;
    private LinearLayoutManager defaultLayoutManager;
    private LinearLayoutManager layoutManager;

    private boolean isLoadingMore;
    private boolean isRefreshing;
    private boolean isFooterLoading;
    private boolean isRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean autoLoadMore;
    private boolean noMoreData;
    /** Set by initFooter: the footer hides itself while the adapter holds only extra rows. */
    private boolean footerAutoHide;
    /** Only one onLoadMore is outstanding at a time; loadMoreComplete or hideNoMoreData sets this back. */
    private boolean loadMoreReady = true;
    private int headerHeight;
    private int scrollMode;
    private int pageSize;
    private int lastLoadPosition;

    private HeaderFooterAdapter headerFooterAdapter;
    private RecycleViewHeader header;
    private RecycleViewFooter footer;
    private View headerView;
    private Scroller scroller;
    private OnLoadListener loadListener;
    private ScrollListener scrollListener;
    private ItemClickListener itemClickListener;
    private InnerTouchListener innerTouchListener;

    public PullToRefreshRecycleView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        header = new RecycleViewHeader(context);
        footer = new RecycleViewFooter(context);
        // headerHeight is 0 until the header's first layout; the listener reads it once.
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headerHeight = header.getHeaderHeight();
                        header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        setLayoutManager(createLayoutManager());

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                handleScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    /**
     * Smooth scrolls run faster the farther down the list starts.
     */
    private LinearLayoutManager createLayoutManager() {
        defaultLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return defaultLayoutManager.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        int first = Math.max(1, defaultLayoutManager.findFirstVisibleItemPosition());
                        return 0.1f / (displayMetrics.density * first / 5);
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        return defaultLayoutManager;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        layoutManager = (LinearLayoutManager) layout;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof HeaderFooterAdapter) {
            headerFooterAdapter = (HeaderFooterAdapter) adapter;
            headerFooterAdapter.setHeader(header);
            headerFooterAdapter.setHeaderEnabled(isRefreshEnabled);
            // The footer starts hidden; a tap goes through loadMore, so it respects noMoreData
            // and loadMoreReady.
            footer.setVisibility(GONE);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            headerFooterAdapter.setFooter(footer);
            headerFooterAdapter.setFooterEnabled(loadMoreEnabled);
            if (headerView != null) {
                headerFooterAdapter.setCustomView(headerView);
            }
            if (itemClickListener != null) {
                headerFooterAdapter.setItemListener(itemClickListener);
            }
        } else {
            headerFooterAdapter = null;
        }
        super.setAdapter(adapter);
    }

    /**
     * A view shown right below the refresh header; null removes it.
     */
    public void setHeaderView(View view) {
        headerView = view;
        if (headerFooterAdapter != null) {
            headerFooterAdapter.setCustomView(view);
            headerFooterAdapter.notifyDataSetChanged();
        }
    }

    public RecycleViewHeader getHeader() {
        return header;
    }

    public RecycleViewFooter getFooter() {
        return footer;
    }

    /**
     * Replaces the refresh header; headerHeight is taken after its next layout.
     */
    public void setRecyclerViewHeaderView(final RecycleViewHeader recycleViewHeader) {
        this.header = recycleViewHeader;
        recycleViewHeader.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headerHeight = recycleViewHeader.getHeaderHeight();
                        recycleViewHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        if (headerFooterAdapter != null) {
            headerFooterAdapter.setHeader(recycleViewHeader);
        }
    }

    /**
     * Replaces the load-more footer.
     */
    public void setRecyclerViewFooterView(RecycleViewFooter recycleViewFooter) {
        this.footer = recycleViewFooter;
        if (headerFooterAdapter != null) {
            recycleViewFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            headerFooterAdapter.setFooter(recycleViewFooter);
        }
    }

    public void setRecycleItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        if (headerFooterAdapter != null) {
            headerFooterAdapter.setItemListener(listener);
        }
    }

    public void setLFRecyclerViewListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setScrollChangeListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setInnerTouchListener(InnerTouchListener listener) {
        this.innerTouchListener = listener;
    }

    public void setRefreshTips(String tips) {
        header.setRefreshTips(tips);
    }

    // ---------------------------------------------------------------- settings

    public void setRefresh(boolean refreshEnabled) {
        isRefreshEnabled = refreshEnabled;
    }

    /**
     * Disabling hides the footer, enabling shows it again.
     */
    public void setLoadMore(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        if (loadMoreEnabled) {
            footer.show();
        } else {
            footer.hide();
        }
    }

    /**
     * Loads the next page on its own once the last row shows; manual load-more follows the same flag.
     */
    public void setAutoLoadMore(boolean canAutoLoad) {
        this.autoLoadMore = canAutoLoad;
        setLoadMore(canAutoLoad);
    }

    /**
     * Lets the footer hide itself while the list holds no rows of its own (see requestLayout).
     */
    public void initFooter() {
        footerAutoHide = true;
    }

    public void setFooterVisible(boolean visible) {
        if (visible) {
            footer.show();
        } else {
            footer.hide();
        }
    }

    public void showFooter() {
        footer.show();
    }

    // ---------------------------------------------------------------- touch and scroll

    private void moveHeader(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (headerHeight > 0) {
            header.setPullProgress((float) header.getVisiableHeight() / headerHeight);
        }
        if (isRefreshEnabled && !isRefreshing) {
            if (header.getVisiableHeight() > headerHeight) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }
    }

    /**
     * Collapses the header to 0 when idle, or to headerHeight when refreshing and pulled past it.
     */
    private void resetHeader() {
        int beforeChange = header.getVisiableHeight();
        if (beforeChange == 0)
            return;
        if (isRefreshing && beforeChange <= headerHeight)
            return;
        int finalHeight = 0;
        if (isRefreshing && beforeChange > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollMode = SCROLL_BACK_HEADER;
        scroller.startScroll(0, beforeChange, 0, finalHeight - beforeChange, SCROLL_DURATION);
        invalidate();
    }

    private void moveFooter(float delta) {
        int height = footer.getBottomMargin() + (int) delta;
        if (loadMoreEnabled) {
            if (height > PULL_LOAD_MORE_DELTA) {
                footer.setState(1);
                isLoadingMore = true;
            } else {
                footer.setState(0);
                isLoadingMore = false;
                isFooterLoading = false;
            }
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterMargin() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollMode = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            if (scrollMode == SCROLL_BACK_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
                if (header.getVisiableHeight() == 0) {
                    header.setState(5);
                } else if (isRefreshing) {
                    header.setState(2);
                }
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (innerTouchListener != null) {
            innerTouchListener.onTouch(ev);
        }
        if (layoutManager == null) {
            return super.onTouchEvent(ev);
        }
        // lastTouchY is 0 before the first touch and -1 after ACTION_UP.
        if (lastTouchY == -1 || lastTouchY == 0) {
            lastTouchY = ev.getRawY();
            if (!isRefreshing && layoutManager.findFirstVisibleItemPosition() <= 1) {
                header.updateLastUpdated();
            }
        }
        int itemCount = getAdapter() == null ? 0 : getAdapter().getItemCount();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                if (isRefreshEnabled
                        && !isFooterLoading
                        && layoutManager.findFirstVisibleItemPosition() <= 1
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    moveHeader(deltaY / OFFSET_RATIO);
                } else if (loadMoreEnabled
                        && !isRefreshing
                        && !isFooterLoading
                        && layoutManager.findLastVisibleItemPosition() == itemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)
                        && itemCount > 0 && !noMoreData) {
                    moveFooter(-deltaY / OFFSET_RATIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = -1;
                if (!isRefreshing
                        && layoutManager.findFirstVisibleItemPosition() == 0
                        && isRefreshEnabled
                        && header.getVisiableHeight() > headerHeight) {
                    isRefreshing = true;
                    header.setState(2);
                    startRefresh();
                }
                if (loadMoreEnabled
                        && isLoadingMore
                        && layoutManager.findLastVisibleItemPosition() == itemCount - 1
                        && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA && !noMoreData) {
                    footer.setState(2);
                    isFooterLoading = true;
                    loadMore();
                }
                resetHeader();
                resetFooterMargin();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Auto load-more needs: no noMoreData, last row visible, a new last position since the previous load, more
     * rows than a page (known once a row has its height), no load in progress, and rows beyond
     * the extra ones.
     */
    private void handleScrolled(View recyclerView, int dx, int dy) {
        if (layoutManager == null || getAdapter() == null) {
            return;
        }
        int itemCount = getAdapter().getItemCount();
        int extraCount = headerFooterAdapter == null ? 0 : headerFooterAdapter.getExtraViewCount();
        if (headerFooterAdapter != null && headerFooterAdapter.itemHeight > 0 && pageSize == 0) {
            pageSize = (int) Math.ceil((double) getHeight() / headerFooterAdapter.itemHeight);
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (autoLoadMore && !noMoreData
                && lastVisible == itemCount - 1
                && lastLoadPosition != lastVisible
                && pageSize > 0 && itemCount > pageSize
                && !isLoadingMore
                && itemCount > extraCount) {
            lastLoadPosition = lastVisible;
            isLoadingMore = true;
            footer.setState(2);
            loadMore();
        }
        // The listener only hears scrolls near the top.
        if (scrollListener != null && layoutManager.findFirstVisibleItemPosition() <= 1) {
            scrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Hides the footer while only the extra rows exist, once initFooter has been called.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        if (footer == null || headerFooterAdapter == null || !footerAutoHide) {
            return;
        }
        if (headerFooterAdapter.getItemCount() <= headerFooterAdapter.getExtraViewCount()) {
            footer.hide();
        } else {
            footer.show();
        }
        if (!loadMoreEnabled) {
            footer.hide();
        }
    }

    // ---------------------------------------------------------------- refresh

    /**
     * Tells the listener to refresh, without showing the header.
     */
    public void startRefresh() {
        lastLoadPosition = 0;
        if (loadListener != null) {
            loadListener.onRefresh();
        }
    }

    /**
     * Shows the header in its refreshing state, at the top of the list; the listener is not told.
     */
    public void startRefreshing() {
        isRefreshing = true;
        scrollToPosition(0);
        header.setVisiableHeight(headerHeight > 0 ? headerHeight : header.getHeaderHeight());
        header.setState(2);
    }

    /**
     * Refreshes as a pull would: the header shows refreshing and the listener is told.
     */
    public void autoRefresh() {
        if (isRefreshing) {
            return;
        }
        startRefreshing();
        startRefresh();
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Always notifies the adapter. The result state stays for 1000 ms, then the header collapses
     * and the listener hears onRefreshComplete.
     */
    public void stopRefresh(boolean success) {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        if (isRefreshing) {
            header.setState(success ? 3 : 4);
            header.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRefreshing = false;
                    resetHeader();
                    if (loadListener != null) {
                        loadListener.onRefreshComplete();
                    }
                }
            }, 1000);
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    // ---------------------------------------------------------------- load more

    /**
     * Shared by footer tap, release and auto-load. No-op while noMoreData is set, with no
     * listener, or until loadMoreComplete or hideNoMoreData.
     */
    public void loadMore() {
        if (!noMoreData && loadListener != null && loadMoreReady) {
            loadMoreReady = false;
            footer.setState(2);
            loadListener.onLoadMore();
        }
    }

    /**
     * Must follow every onLoadMore; otherwise no further load starts.
     */
    public void stopLoadMore() {
        if (isLoadingMore || !loadMoreReady) {
            isFooterLoading = false;
            isLoadingMore = false;
            footer.setState(0);
            resetFooterMargin();
        }
        loadMoreReady = true;
    }

    /**
     * Ends the load and shows the error in the footer; a tap on it tries again.
     */
    public void showLoadMoreError() {
        isFooterLoading = false;
        isLoadingMore = false;
        loadMoreReady = true;
        footer.setState(4);
        resetFooterMargin();
    }

    /**
     * Blocks footer drag, release loading and loadMore until hideNoMoreData.
     */
    public void showNoMoreData() {
        noMoreData = true;
        footer.setState(3);
    }

    /**
     * Ends the load under way, as stopLoadMore does, and allows loading again; a footer showing "no more"
     * goes back to its normal hint.
     */
    public void hideNoMoreData() {
        stopLoadMore();
        noMoreData = false;
        if (footer.getmState() == 3) {
            footer.setState(0);
        }
    }

    // ---------------------------------------------------------------- other names callers use

    public void applyConfig() {
        initFooter();
    }

    public void applyDefaults() {
        initFooter();
    }

    public void applySettings() {
        initFooter();
    }

    public void initDefaultState() {
        initFooter();
    }

    public void initFooterState() {
        initFooter();
    }

    public void initFooterView() {
        initFooter();
    }

    public void initHeaderFooter() {
        initFooter();
    }

    public void initLoadMore() {
        initFooter();
    }

    public void initLoadMoreFooter() {
        initFooter();
    }

    public void initLoadState() {
        initFooter();
    }

    public void initRefreshHeader() {
        initFooter();
    }

    public void initRefreshView() {
        initFooter();
    }

    public void initState() {
        initFooter();
    }

    public void setupFooter() {
        initFooter();
    }

    public void setupHeader() {
        initFooter();
    }

    public void setupLayout() {
        initFooter();
    }

    public void setupLoadMoreView() {
        initFooter();
    }

    public void setupViews() {
        initFooter();
    }

    public void resetState() {
        initFooter();
    }

    public void resetLoadMoreState() {
        initFooter();
    }

    public void resetLoadMoreView() {
        initFooter();
    }

    public void resetLoadState() {
        initFooter();
    }

    public void hideFooter() {
        initFooter();
    }

    public void disableHeader() {
        initFooter();
    }

    public void closeLoadMore() {
        initFooter();
    }

    public void setDefaultEmptyView() {
        initFooter();
    }

    public void setFooterEnabled(boolean enabled) {
        setFooterVisible(enabled);
    }

    public void finishRefresh() {
        stopRefresh(true);
    }

    public void finishRefresh(boolean success) {
        stopRefresh(success);
    }

    public void completeRefresh() {
        stopRefresh(true);
    }

    public void onRefreshComplete() {
        stopRefresh(true);
    }

    public void onRefreshComplete(boolean success) {
        stopRefresh(success);
    }

    public void refreshComplete(boolean success) {
        stopRefresh(success);
    }

    /**
     * Redraws the rows from the adapter's data.
     */
    public void refreshAdapter() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        stopLoadMore();
    }

    public void showNoMoreView() {
        showNoMoreData();
    }

    public void hideNoMoreView() {
        hideNoMoreData();
    }

    public void setRefreshing(boolean success) {
        stopRefresh(success);
    }

    public void completeLoading(boolean success) {
        stopRefresh(success);
    }

    public void refresh() {
        autoRefresh();
    }

    public void refreshAtTop() {
        autoRefresh();
    }

    public boolean isPullRefresh() {
        return isRefreshing();
    }

    public void startLoadMore() {
        loadMore();
    }

    public void triggerLoadMore() {
        loadMore();
    }

    public void finishLoadMore() {
        stopLoadMore();
    }

    public void finishLoading() {
        stopLoadMore();
    }

    public void completeLoad() {
        stopLoadMore();
    }

    public void loadComplete() {
        stopLoadMore();
    }

    public void onLoadMoreComplete() {
        stopLoadMore();
    }

    public void stopLoading() {
        stopLoadMore();
    }

    public void showLoadComplete() {
        stopLoadMore();
    }

    public void loadMoreFailed() {
        showLoadMoreError();
    }

    public void loadMoreFail() {
        showLoadMoreError();
    }

    public void showLoadMoreFailed() {
        showLoadMoreError();
    }

    public void showLoadError() {
        showLoadMoreError();
    }

    public void showLoadFailed() {
        showLoadMoreError();
    }

    public void showNoMore() {
        showNoMoreData();
    }

    public void setNoMoreData() {
        showNoMoreData();
    }

    public void setNoMore() {
        showNoMoreData();
    }

    public void noMoreData() {
        showNoMoreData();
    }

    public void showNoMoreFooter() {
        showNoMoreData();
    }

    public void setLoadMoreFinished() {
        showNoMoreData();
    }

    public void resetNoMoreData() {
        hideNoMoreData();
    }

    public void resetNoMore() {
        hideNoMoreData();
    }

    public void hideNoMore() {
        hideNoMoreData();
    }

    public void setHasMore() {
        hideNoMoreData();
    }

    public void setHasMoreData() {
        hideNoMoreData();
    }

    public void showHasMore() {
        hideNoMoreData();
    }

    public void showHasMoreData() {
        hideNoMoreData();
    }

    public void showCanLoadMore() {
        hideNoMoreData();
    }

    public void showLoadMore() {
        hideNoMoreData();
    }

    public void showLoadMoreFooter() {
        hideNoMoreData();
    }

    public void setLoadMoreAvailable() {
        hideNoMoreData();
    }

    public void resetLoadMore() {
        hideNoMoreData();
    }

    public void resetLoadMoreFooter() {
        hideNoMoreData();
    }

    public void resetFooter() {
        hideNoMoreData();
    }

    public void moveToPosition(int position) {
        scrollToPosition(position);
    }

    public void smoothScrollTo(int position) {
        smoothScrollToPosition(position);
    }

    // ---------------------------------------------------------------- listeners

    /**
     * Refresh and load-more events. onRefreshComplete follows a refresh once the header has
     * collapsed. Callers implement that last hook under many names; each default hands the call
     * on to the next name, so whichever one a listener overrides is the one that runs.
     */
    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();

        default void onRefreshComplete() { onLoadFinish(); }

        default void onLoadFinish() { onCancel(); }

        default void onCancel() { onAutoLoadMore(); }

        default void onAutoLoadMore() { onLoadComplete(); }

        default void onLoadComplete() { onScrollChange(); }

        default void onScrollChange() { onScroll(); }

        default void onScroll() { onLoadEnd(); }

        default void onLoadEnd() { onReset(); }

        default void onReset() { onPullFinish(); }

        default void onPullFinish() { onHeaderRefresh(); }

        default void onHeaderRefresh() { onLoadCompleted(); }

        default void onLoadCompleted() { onLoadFinished(); }

        default void onLoadFinished() { onLoadMoreError(); }

        default void onLoadMoreError() { onLoadNone(); }

        default void onLoadNone() { onLoadStop(); }

        default void onLoadStop() { onManualLoadMore(); }

        default void onManualLoadMore() { onPullEnd(); }

        default void onPullEnd() { onRelease(); }

        default void onRelease() { onScrollEnd(); }

        default void onScrollEnd() { onScrollStop(); }

        default void onScrollStop() { onScrollToBottom(); }

        default void onScrollToBottom() { onScrolled(); }

        default void onScrolled() { onStartLoad(); }

        default void onStartLoad() { onStateChanged(); }

        default void onStateChanged() { onScrollIdle(); }

        default void onScrollIdle() { onReload(); }

        default void onReload() { onComplete(); }

        default void onComplete() { onRecyclerViewScroll(); }

        default void onRecyclerViewScroll() {
            // the last name: nothing further to hand on
        }
    }

    public interface LoadListener extends OnLoadListener {
    }

    public interface RefreshLoadListener extends OnLoadListener {
    }

    public interface LFRecyclerViewListener extends OnLoadListener {
    }

    /**
     * Scrolling near the top (first visible row 1 or less) and every scroll state change. As with
     * OnLoadListener, each default hands the call on to the next name callers use.
     */
    public interface ScrollListener {
        default void onScrolled(View view, int dx, int dy) { onScrollChanged(view, dx, dy); }

        default void onScrollChanged(View view, int dx, int dy) { onScrolled2(view, dx, dy); }

        default void onScrolled2(View view, int dx, int dy) { onScrollChange(view, dx, dy); }

        default void onScrollChange(View view, int dx, int dy) {
        }

        default void onScrollStateChanged(View view, int newState) { onScroll(view, newState); }

        default void onScroll(View view, int newState) { onScrollStateChanged2(view, newState); }

        default void onScrollStateChanged2(View view, int newState) {
        }

        default void onItemClick(View view, int position) {
        }
    }

    public interface ScrollChangeListener extends ScrollListener {
    }

    /**
     * Either listener: a scroll listener (onScrollChange) or a load listener.
     */
    public interface OnRefreshListener extends OnLoadListener, ScrollListener {
        @Override
        default void onRefresh() {
        }

        @Override
        default void onLoadMore() {
        }
    }

    /**
     * Hears every touch event before the list handles it.
     */
    public interface InnerTouchListener {
        void onTouch(MotionEvent event);
    }
}
