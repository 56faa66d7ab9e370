/*
 * A RecyclerView that adds pull-down refresh and pull-up or automatic load-more to a
 * BindingAdapter, and hands its own header and footer views to that adapter. A drag grows the
 * header's visible height or the footer's bottom margin by the finger travel divided by 1.8. On
 * release, passing a threshold starts a refresh or a load through RefreshListener. One shared
 * Scroller then animates the view back in computeScroll, and scrollMode picks which view it
 * drives. Callers must answer with refreshComplete or loadMoreComplete, which clear the busy
 * flags. The layout manager must be a LinearLayoutManager, and setAdapter must run before the
 * header or footer setters.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.common;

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

import org.ellalix.log.Logger;
import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewHeader;
import org.ellalix.widget.pulltorefreshrecycleview.listener.PositionClickListener;
import org.veltarel.finance.bindingcollectionadapter.BindingAdapter;

public class PullToRefreshBindingRecycleView extends RecyclerView {

    public static String RECYCLE_TAG = "recycle";
    /**
     * Raw screen Y of the previous touch event, so deltas stay steady while the list content
     * itself scrolls under the finger.
     */
    private float lastTouchY;

    /**
     * Kept in a field so the anonymous smooth scroller built in getManager can ask it for scroll
     * vectors and the first visible position.
     */
    LinearLayoutManager defaultLayoutManager = null;

    /**
     * Tells computeScroll what the Scroller is animating: the header height when this value is
     * set, the footer bottom margin for any other value.
     */
    private static final int SCROLL_BACK_HEADER = 4;
    private static final int SCROLL_BACK_FOOTER = 3;

    /**
     * isLoadingMore is set once the footer is dragged past 50 px or an auto-load fires.
     * isFooterLoading is set once a pull-up load actually starts, and while it is set it blocks
     * both header and footer drags.
     */
    private boolean isLoadingMore;
    private boolean isRefreshing;
    private boolean isFooterLoading;
    private boolean isRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    /**
     * Measured on the first layout; releasing a header pulled beyond this height starts a refresh,
     * and during a refresh the header settles back to this height.
     */
    private int headerHeight;
    private int scrollMode;
    /**
     * Stays 0 until handleScrolled first sees a positive item height.
     */
    private int pageSize;
    private boolean autoLoadMore;
    private boolean noMoreData;
    private LinearLayoutManager layoutManager;
    private BindingAdapter bindingAdapter;
    private RecycleViewHeader header;
    private RecycleViewFooter footer;
    private RefreshListener refreshListener;
    private Scroller scroller;
    private boolean footerAutoHide = false;
    /**
     * Last visible position when the previous auto-load fired; startRefresh resets it to 0 so that
     * the end of a fresh list can trigger again.
     */
    private int lastLoadPosition;
    private ScrollChangeListener scrollChangeListener;
    private PositionClickListener itemClickListener;
    private View headerView;
    /**
     * Gate that lets loadMore call onLoadMore only once until loadMoreComplete opens it again.
     */
    private boolean loadMoreReady=true;

    public PullToRefreshBindingRecycleView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshBindingRecycleView(Context context,
                                           AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshBindingRecycleView(Context context,
                                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setHeaderView(View view) {
        // The view is stored so that a later setAdapter also installs it; if an adapter is already
        // set, it receives the view at once.
        headerView = view;

        if (bindingAdapter != null) {
            bindingAdapter.setHeaderView(view);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Any adapter that is not a BindingAdapter throws ClassCastException here. The footer
        // starts GONE, and a click on it goes through loadMore, so the usual gates still apply.
        bindingAdapter = (BindingAdapter) adapter;
        bindingAdapter.setRecyclerViewHeader(header);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.logWarning("dev--->底部被点击了");
                loadMore();
            }
        });
        bindingAdapter.setRecyclerViewFooter(footer);

        if (headerView != null) {
            bindingAdapter.setHeaderView(headerView);

        }
        // The flags and the item click listener are copied to the adapter only at this point;
        // later calls to setLoadMore, setRefresh or setOnItemClickListener change only this view's
        // fields.
        bindingAdapter.setLoadMore(loadMoreEnabled);
        bindingAdapter.setRefresh(isRefreshEnabled);
        bindingAdapter.setOnItemClickListener(itemClickListener);

        super.setAdapter(bindingAdapter);
    }

    /**
     * Adds the delta to the visible height. While not refreshing, it sets state 1 above
     * headerHeight and state 0 at or below it. A negative delta shrinks the header.
     */
    private void moveHeader(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());

        // keep the refreshing status
        if (isRefreshEnabled && !isRefreshing) {
            if (header.getVisiableHeight() > headerHeight) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }
    }

    /**
     * Target height is 0 (hide) unless a refresh is running and the header is over-pulled.
     * Example: refreshing with visible height 300 and headerHeight 120 scrolls from 300 by -180
     * over 400 ms and lands on 120. A hidden header, or a refreshing one at or below headerHeight,
     * is left alone.
     */
    private void resetHeader() {
        int beforeChange = header.getVisiableHeight();
        if (beforeChange == 0)
            return;

        if (isRefreshing && beforeChange <= headerHeight)
            return;

        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (isRefreshing && beforeChange > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollMode = SCROLL_BACK_HEADER;
        scroller.startScroll(0, beforeChange, 0, finalHeight - beforeChange,
                400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current Y to the header height or the footer margin.
        // postInvalidate asks for the next frame until computeScrollOffset reports the animation
        // finished.
        if (scroller != null && scroller.computeScrollOffset()) {
            if (scrollMode == SCROLL_BACK_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
                // A header animated fully shut gets state 5; one still shown during a refresh is
                // held in state 2.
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

    public void refreshComplete(boolean success) {
        // The adapter is notified even when no refresh was running. The delayed block then clears
        // isRefreshing before resetHeader, so the header animates to 0 instead of staying at
        // headerHeight.
        bindingAdapter.notifyDataSetChanged();
        if (isRefreshing) {
            if (success) {
                header.setState(3);
            } else {
                header.setState(4);
            }
            // The result state (3 for success, 4 for failure) stays visible for 1000 ms before the
            // header closes and onRefreshComplete fires.
            header.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRefreshing = false;
                    resetHeader();
                    if (refreshListener != null) {
                        refreshListener.onRefreshComplete();
                    }
                }
            }, 1000);
        }
    }

    private void moveFooter(float delta) {
        // Example: margin 40 plus delta 15 gives 55, which is over 50, so state 1 is set and the
        // load is marked. A result of 50 or less clears both load flags. The margin is applied
        // even when load-more is off.
        int height = footer.getBottomMargin() + (int) delta;
        if (loadMoreEnabled) {
            if (height > 50) {
                footer.setState(1);
                isLoadingMore = true;// 防止重复刷新
            } else {
                footer.setState(0);
                isLoadingMore = false;
                isFooterLoading = false;
            }
        }
        footer.setBottomMargin(height);
    }

    private void resetFooter() {
        // Animates the margin from its current value to 0 over 400 ms; a margin of 0 or less is
        // left as it is.
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollMode = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // lastTouchY is 0 before the first touch, -1 after up or cancel. The first event seeds it,
        // so a move with no preceding down does not jump from a stale value.
        if (lastTouchY == -1 || lastTouchY == 0) {
            lastTouchY = ev.getRawY();
            // The last-updated text is refreshed only when the list is at or next to its top and
            // no refresh is running.
            if (!isRefreshing
                    && layoutManager.findFirstVisibleItemPosition() <= 1) {
                header.updateLastUpdated();
            }
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down; lastTouchY is updated at once so each move
                // uses only the step since the last event.
                final float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();

                // The header branch wins when both could apply. Example: a 90 px drag down near
                // the top grows the header by 50 px. The footer branch needs the last adapter
                // position to be visible, a non-empty adapter and no refresh. It passes -deltaY,
                // so an upward drag grows the margin.
                if (isRefreshEnabled
                        && !isFooterLoading
                        && layoutManager.findFirstVisibleItemPosition() <= 1
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    moveHeader(deltaY / 1.8f);
                } else if (loadMoreEnabled
                        && !isRefreshing
                        && !isFooterLoading
                        && layoutManager.findLastVisibleItemPosition() == bindingAdapter.getItemCount() - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)
                        && bindingAdapter.getItemCount() > 0 && !noMoreData) {
                    moveFooter(-deltaY / 1.8f);
                }
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = -1; // reset

                // Release starts a refresh only at position exactly 0, which is stricter than the
                // position of 1 or less accepted while dragging.
                if (!isRefreshing
                        && layoutManager.findFirstVisibleItemPosition() == 0
                        && isRefreshEnabled
                        && header.getVisiableHeight() > headerHeight) {
                    isRefreshing = true;
                    header.setState(2);
                    startRefresh();
                }
                Logger.logDebug("isCanLoadMore1====" + loadMoreEnabled);
                // A load starts only if the drag marked isLoadingMore and the margin is still
                // above 50 px; isFooterLoading then blocks further drags until loadMoreComplete.
                if (loadMoreEnabled
                        && isLoadingMore
                        && layoutManager.findLastVisibleItemPosition() == bindingAdapter.getItemCount() - 1
                        && footer.getBottomMargin() > 50 && !noMoreData) {
                    footer.setState(2);
                    isFooterLoading = true;
                    loadMore();
                }
                // The resets run after the start checks, so a refresh that has just begun keeps
                // the header at headerHeight instead of closing it.
                resetHeader();
                resetFooter();
                break;
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = -1;
                resetHeader();
                resetFooter();
                break;
            default:
                break;
        }
        // Every event still reaches RecyclerView, so the list scrolls normally while the header or
        // footer changes.
        return super.onTouchEvent(ev);
    }

    public void startRefresh() {
        // Clears the auto-load position but does not set isRefreshing or the header state, so a
        // caller of this method alone gets no header animation.
        lastLoadPosition = 0;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void loadMore() {
        // Refuses when noMoreData is set, no listener is attached, or the previous load has not
        // completed; otherwise it closes the gate before calling back.
        if (!noMoreData && refreshListener != null&& loadMoreReady) {
            loadMoreReady=false;
            footer.setState(2);
            refreshListener.onLoadMore();
        }
    }

    public void loadMoreComplete() {
        // The footer is reset only if a load was marked, but the gate always reopens, even when no
        // load was running.
        if (isLoadingMore || !loadMoreReady) {
            isFooterLoading = false;
            isLoadingMore = false;
            footer.setState(0);
            resetFooter();
        }
        loadMoreReady=true;
    }

    private void init(Context context) {
        // One Scroller serves both header and footer, so a header animation and a footer animation
        // cannot run at the same time.
        scroller = new Scroller(context, new DecelerateInterpolator());
        // init header view
        header = new RecycleViewHeader(context);
        footer = new RecycleViewFooter(context);
        // headerHeight is read from the header's content view after the first global layout, since
        // the view has no height before it is laid out.
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headerHeight = header.getContentView().getHeight();
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        // Sets the layout manager here so that layoutManager is never null by the time touch or
        // scroll handling runs.
        setLayoutManager(getManager());

        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                handleScrolled(recyclerView, dx, dy);
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {

                if (scrollChangeListener != null) {
                    scrollChangeListener.onScrollStateChanged3(recyclerView,
                            newState);
                }
            }
        });
    }

    public void setRecyclerViewHeaderView(final RecycleViewHeader recycleViewHeader) {
        // Replaces the header and re-reads headerHeight from getHeaderHeight on its next layout.
        // bindingAdapter must already be set, or the last line throws.
        this.header = recycleViewHeader;
        recycleViewHeader.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int headerChildHeight = header.getHeaderHeight();
                        Logger.logWarning("rvpulltorefresh", headerChildHeight);

                        headerHeight =  headerChildHeight;

                        recycleViewHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        bindingAdapter.setRecyclerViewHeader(recycleViewHeader);
    }

    public void setRecyclerViewFooterView(RecycleViewFooter recycleViewFooter) {
        // The new footer gets neither the click listener nor the GONE visibility that setAdapter
        // gives the footer it installs.
        this.footer = recycleViewFooter;
        bindingAdapter.setRecyclerViewFooter(recycleViewFooter);
    }

    /**
     * Smooth-scroll speed in ms per pixel is 0.1 / (density * firstVisible / 5), with firstVisible
     * taken as at least 1. With density 2 and first item 50 that is 0.005, so scrolling from
     * farther down runs faster.
     */
    private LinearLayoutManager getManager() {
         defaultLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                                               RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(
                        recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Direction comes from the same layout manager this view uses, so the
                        // smooth scroll heads toward the target position.
                        return defaultLayoutManager.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 0.1f / (displayMetrics.density
                                * Math.max(1, defaultLayoutManager.findFirstVisibleItemPosition()) / 5);
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

        };
        return defaultLayoutManager;
    }

    public void setLoadMore(boolean loadMoreEnabled) {
        // Disabling hides the footer, but enabling again does not show it.
        this.loadMoreEnabled = loadMoreEnabled;
        if (!loadMoreEnabled) {
            footer.hide();
        }
    }

    public void setRefresh(boolean refreshEnabled) {
        isRefreshEnabled = refreshEnabled;
    }

    public void setOnItemClickListener(
            PositionClickListener positionClickListener) {
        this.itemClickListener = positionClickListener;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        layoutManager = (LinearLayoutManager) layout;
    }

    public void setLFRecyclerViewListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();

        void onRefreshComplete();
    }

    public void setAutoLoadMore(boolean canAutoLoad) {
        // Auto-load and pull-up load-more are turned on or off together.
        this.autoLoadMore = canAutoLoad;
        setLoadMore(canAutoLoad);

    }

    /**
     * pageSize is computed once, from view height and item height, once an item height is known.
     * Auto-load needs: last item visible, a new position since the last load, more items than a
     * page, no load in progress, noMoreData not set, and real items beyond the extras.
     */
    public void handleScrolled(View recyclerView, int dx, int dy) {
        if (bindingAdapter.itemHeight > 0 && pageSize == 0) {
            pageSize = (int) Math.ceil(getHeight()
                    / bindingAdapter.itemHeight);
        }

        Logger.logDebug("onScrollChange==" + layoutManager.findLastVisibleItemPosition() + "===" + (bindingAdapter.getItemCount() - 1));


        // Example: with 30 items, pageSize 8 and last visible position 29 different from
        // lastLoadPosition, the load fires as long as no load is marked and noMoreData is clear.
        if (autoLoadMore
                && layoutManager.findLastVisibleItemPosition() == bindingAdapter.getItemCount() - 1
                && lastLoadPosition != layoutManager.findLastVisibleItemPosition()
                && bindingAdapter.getItemCount() > pageSize
                && !isLoadingMore
                && !noMoreData
                && bindingAdapter.getItemCount() > bindingAdapter.getExtraItemCount()) {

            // Recording the position stops later scroll events at the same end position from
            // firing again.
            lastLoadPosition = layoutManager.findLastVisibleItemPosition();
            isLoadingMore = true;
            footer.setState(2);
            loadMore();
        }

        // Scroll callbacks are forwarded only while the list is at or next to its top.
        if (scrollChangeListener != null && layoutManager.findFirstVisibleItemPosition() <= 1) {
            scrollChangeListener.onScrolled3(recyclerView, dx, dy);

        }
    }

    public void setScrollChangeListener(
            ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;

    }

    public interface ScrollChangeListener {
        void onScrollStateChanged3(View nestedScrollView, int newState);

        void onScrolled3(View nestedScrollView, int x, int y);
    }

    public void setFootText(String rangeMsg) {
        footer.getmHintView().setText(rangeMsg);
    }

    @Override
    public void requestLayout() {
        // When footerAutoHide is set, each layout request hides the footer if the adapter holds no
        // more than its extra items and shows it otherwise. Load-more being off always wins and
        // hides it.
        super.requestLayout();

        if (footer == null || bindingAdapter == null) {
            return;
        }

        if (!footerAutoHide) {
            return;
        }

        if (bindingAdapter.getItemCount() <= bindingAdapter.getExtraItemCount()) {
            footer.hide();
        } else {
            footer.show();
        }

        if (!loadMoreEnabled) {
            footer.hide();
        }
    }

    public RecycleViewFooter getFooter() {
        return footer;
    }

    /**
     * The flag blocks pull-up drags, release loads, auto-load and loadMore; hideNoMoreData only
     * clears the flag and leaves the footer state as it is.
     */
    public void showNoMoreData() {

        noMoreData = true;
        footer.setState(3);

    }

    public void hideNoMoreData() {
        noMoreData = false;
    }
}
