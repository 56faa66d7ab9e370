/*
 * A ListView with a pull-down header that starts a refresh and an optional footer that asks for
 * more rows when the list stops at its end or the footer is tapped. Touch moves drive headState
 * through DONE, PULLTOREFRESH, RELEASETOREFRESH and REFRESHING, and the header is revealed by
 * changing its top padding. Releasing past the threshold calls OnRefreshListener.onRefresh, and
 * the caller must later call onRefreshComplete or one of its aliases to collapse the header.
 * onScroll records the visible range so that onScrollStateChanged can set footerState to
 * FOOTER_LOADING and call OnLoadListener.onLoad; onLoadComplete, onLoadMoreError and loadMoreEnd
 * end that cycle. While attached, the header's Lottie animations follow the current skin and are
 * reloaded on each SkinChangeEvent from EventBus.
 */
package org.ellalix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;

public class CustomListViewCircle extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header states kept in headState; onTouchEvent and onScrollStateChanged compare against these
     * values to decide what a drag or a stop does.
     */
    private static final int RELEASETOREFRESH = 0;
    private static final int PULLTOREFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;

    // 底部状态
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_CLICK_TO_LOAD = 2;
    private static final int FOOTER_DONE = 3;
    private static final int FOOTER_ERROR = 4;

    // 下拉刷新
    private boolean canRefresh = false;
    private String pullToRefreshText = "";// 下拉时显示的文字
    private String releaseToRefreshText = "";// 放开后显示的文字
    private OnRefreshListener refreshListener;// 刷新回调接口
    /**
     * Set to true when a drag crosses the release threshold, and cleared on ACTION_UP or
     * ACTION_CANCEL and by updateHeader in the PULLTOREFRESH case.
     */
    private boolean isReadyToRefresh;//是否可以刷新
    private LayoutInflater inflater;
    private boolean isRefreshing = false; // 是否正在刷新数据
    // 开始Y坐标
    private int startY;
    // 上下滑动状态
    private int headState;
    // 顶部View
    private LinearLayout headerView;
    // 顶部View高度
    private int headerHeight;
    // 顶部View 宽度
    private int headerWidth;
    // 记录滑动页面
    private boolean pullRecording;
    // 向上箭头
    private RotateAnimation rotateUpAnim;
    // 向下
    private RotateAnimation rotateDownAnim;
    // 最后一次更新时间
    private TextView lastUpdatedText;
    private LottieAnimationView pullAnimView, refreshAnimView;
    private Drawable loadingDrawable;

    //Footer
    // 是否正在加载更多
    private boolean isLoadingMore = false;
    // 上下滑动状态
    private int footerState;
    // 底部View
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    // 第一个item的位置
    private int firstVisibleItem;
    // 最后一个item的位置
    private int lastVisibleItem;
    private int lastItemIndex;
    // 是否有更多
    private boolean canLoadMore = false;
    // 自动加载更多回调接口
    private OnLoadListener loadListener;
    // 自动加载更多
    private boolean autoLoadMore = true;
    // 刷新后自动滚到第一个item
    private boolean moveToFirstItemAfterRefresh = true;
    // 是否滑动加载，默认true
    private boolean scrollToLoadMore = true;
    // 是不是可滚动状态
    private boolean canScroll;
    boolean enoughCount = false;

    public CustomListViewCircle(Context context) {
        super(context);
        initView(context);
    }

    public CustomListViewCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomListViewCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The footer is created lazily, the first time load-more is enabled while no footer exists.
     * Turning load-more off does not remove the footer here; onScrollStateChanged removes it at
     * the next scroll state change, as long as scrollToLoadMore is still true.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (this.canLoadMore && this.getFooterViewsCount() == 0) {
            initFooter();
        }
    }

    public void setEnoughCount(boolean b) {
        enoughCount = b;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    // 加载更多，true自动加载，false显示TextView
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    // 刷新后滚动到第一个item
    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    // 设置滑动加载
    public void setmScrollToLoadMore(boolean scrollToLoadMore) {
        this.scrollToLoadMore = scrollToLoadMore;
    }

    /**
     * Runs from every constructor, so the header is already in the list before any adapter is set,
     * which older ListView versions require for addHeaderView.
     */
    private void initView(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.public_trans));
        inflater = LayoutInflater.from(context);
        initHeader();
        setOnScrollListener(this);
        initAnimations(0);
        loadingDrawable = getResources().getDrawable(R.drawable.public_ptr_loading_bule_6);
    }

    // 初始化Header
    private void initHeader() {
        // The header is inflated with no parent, so it has no layout params; measureView then
        // falls back to MATCH_PARENT by WRAP_CONTENT.
        headerView = (LinearLayout) inflater.inflate(R.layout.public_custom_list_head_circle, null);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
        pullAnimView = (LottieAnimationView) headerView.findViewById(R.id.pull_to_refresh_image);
        refreshAnimView = (LottieAnimationView) headerView.findViewById(R.id.refreshing_image);
        pullAnimView.useHardwareAcceleration();
        refreshAnimView.useHardwareAcceleration();
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            pullAnimView.setAnimation("refreshPullAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimView.setAnimation("refreshingAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
        } else {
            pullAnimView.setAnimation("refreshPullAnimation.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimView.setAnimation("refreshingAnimation.json", LottieAnimationView.CacheStrategy.Weak);
        }
        refreshAnimView.setTranslationY(-AppUtils.dpToPx(getContext(), 8.0F));
        // The header must be measured before its padding is set, because headerHeight is only
        // known after measuring. A top padding of minus that height pushes the whole header above
        // the visible area.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        // The header is non-selectable and takes position 0, so a firstVisibleItem of 0 means the
        // header row is at the top and a pull can begin.
        addHeaderView(headerView, null, false);
        headState = DONE;
    }

    // 初始化底部
    private void initFooter() {
        footerView = inflater.inflate(R.layout.public_list_footer_more,
                null);
        footerView.setVisibility(View.VISIBLE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.load_more);
        // 添加底部点击事件
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts a load only if no load is already running. When refresh is enabled,
                // the tap also waits until the header is no longer refreshing, so the two
                // callbacks never run together.
                if (canLoadMore) {
                    if (canRefresh) {
                        if (footerState != FOOTER_LOADING && headState != REFRESHING) {
                            footerState = FOOTER_LOADING;
                            notifyLoadMore();
                        }
                    } else {
                        if (footerState != FOOTER_LOADING) {
                            footerState = FOOTER_LOADING;
                            notifyLoadMore();
                        }
                    }
                }
            }
        });
        // The starting footerState matches what onLoadComplete sets later: FOOTER_DONE for
        // automatic loading, FOOTER_CLICK_TO_LOAD otherwise.
        addFooterView(footerView, null, false);
        if (autoLoadMore)
            footerState = FOOTER_DONE;
        else
            footerState = FOOTER_CLICK_TO_LOAD;
    }

    /**
     * A time of zero or less gives 250 ms. Both animations turn about the view's centre and keep
     * their final angle because of setFillAfter.
     */
    private void initAnimations(int roateTime) {
        int rotateTime = (roateTime <= 0) ? 250 : roateTime;
        LinearInterpolator lin = new LinearInterpolator();
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnim.setInterpolator(lin);
        rotateUpAnim.setDuration(rotateTime);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnim.setInterpolator(lin);
        rotateDownAnim.setDuration(rotateTime);
        rotateDownAnim.setFillAfter(true);
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        // Measuring with no parent constraint and an UNSPECIFIED height (unless the params give a
        // fixed height) makes the view report its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);

        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // The same offset of 2 is subtracted from both values, so they are equal exactly when
        // first + visible == total. For example, with total 12, first 4 and visible 8, both come
        // to 10, meaning the last row is on screen.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        this.lastItemIndex = totalItemCount - 2;
        // canScroll is true only when at least one item lies off-screen.
        if (totalItemCount > visibleItemCount) {
            canScroll = true;
        } else {
            canScroll = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // loadMoreEnd and hideLoadMore clear this flag. After that, this method stops both
        // automatic loading and the removal of the footer.
        if (!scrollToLoadMore) {
            return;
        }
        if (canLoadMore) {
            // 滚动到底部自动加载更多
            if (lastVisibleItem == lastItemIndex) {
                // The check runs only when scrolling comes to rest. The FOOTER_LOADING guard stops
                // a second onLoad until onLoadComplete or onLoadMoreError moves the state on.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && footerState != FOOTER_LOADING) {
                    if (autoLoadMore) {
                        if (canRefresh) {
                            if (headState != REFRESHING) {
                                footerState = FOOTER_LOADING;
                                notifyLoadMore();
                                updateFooter();
                            }
                        } else {
                            footerState = FOOTER_LOADING;
                            notifyLoadMore();
                            updateFooter();
                        }
                    } else {
                        // With automatic loading off, reaching the end only shows the tap prompt,
                        // and the footer's click listener starts the load.
                        footerState = FOOTER_CLICK_TO_LOAD;
                        updateFooter();
                    }
                }
            }
        } else {
            // Once load-more is off, the footer is hidden and removed. That brings
            // getFooterViewsCount back to 0, so a later setCanLoadMore(true) builds a new footer.
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
                removeFooterView(footerView);
            }
        }
    }

    /**
     * 加载完成
     */
    public void loadMoreEnd() {
        if (footerText != null) {
            footerText.setText(R.string.public_p2refresh_end_load_more);
        }
        if (footerView != null) {
            footerView.setClickable(false);
        }
        scrollToLoadMore = false;
    }

    /**
     * 恢复点击状态
     */
    public void enableLoadMore() {
        if (footerText != null) {
            footerText.setText(R.string.public_p2refresh_end_click_load_more);
        }
        if (footerView != null) {
            footerView.setClickable(true);
        }
        scrollToLoadMore = true;
    }

    /**
     * 加载出错
     */
    public void onLoadMoreError() {
        // Leaving FOOTER_LOADING means the next stop at the bottom, or the next tap, tries the
        // load again.
        footerState = FOOTER_ERROR;
        updateFooter();
    }

    /**
     * 不需要加载更多
     */
    public void hideLoadMore() {
        // The footer-count check stands in for footerText and footerView having been created by
        // setCanLoadMore. The footer stays in the list but shows no text and ignores taps.
        if (canLoadMore && this.getFooterViewsCount() > 0) {
            footerText.setText("");
            footerView.setOnClickListener(null);
            scrollToLoadMore = false;
        }
    }

    private void updateFooter() {
        if (canLoadMore) {
            switch (footerState) {
                case FOOTER_DONE:
                    footerText.setText(R.string.public_p2refresh_head_load_more);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case FOOTER_CLICK_TO_LOAD:
                    footerText.setText(R.string.public_p2refresh_end_load_more);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case FOOTER_LOADING:
                    // notifyLoadMore has usually already shown this text and the progress bar, so
                    // the update is skipped when the text already matches.
                    if (footerText.getText().toString().equals(getContext().getString(R.string.public_p2refresh_doing_end_refresh)))
                        break;
                    footerText.setText(R.string.public_p2refresh_doing_end_refresh);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    // Only on API 23 and above is the progress bar given the custom loading
                    // drawable.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        footerProgress.setIndeterminateDrawable(loadingDrawable);
                    }
                    break;
                case FOOTER_ERROR:
                    footerText.setText(R.string.public_p2refresh_end_load_more_error);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canRefresh) {
            // While a footer load runs, pull handling is skipped and the event goes straight to
            // ListView, so a refresh cannot start during a load.
            if (canLoadMore && footerState == FOOTER_LOADING) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is tracked only when the header row is first on screen. startY is the
                    // reference point for all later distance calculations.
                    if (firstVisibleItem == 0 && !pullRecording) {
                        pullRecording = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();
                    // A gesture that started lower in the list can still become a pull once
                    // scrolling brings the header row to the top.
                    if (!pullRecording && firstVisibleItem == 0) {
                        pullRecording = true;
                        startY = tempY;
                    }
                    if (headState != REFRESHING && pullRecording && headState != LOADING) {
                        if (headState == RELEASETOREFRESH) {
                            setSelection(0);
                            // 往上推了，推到了屏幕足够掩盖head的程度，但是还没到头部到达最顶部的程度
                            if (((tempY - startY) / 3 < headerHeight)
                                    && (tempY - startY) > 0) {
                                headState = PULLTOREFRESH;
                                updateHeader();
                            } else if (tempY - startY <= 0) {// 一下子推到底
                                headState = DONE;
                                updateHeader();
                            }
                        }
                        // 还没有到达显示松开刷新的时候
                        if (headState == PULLTOREFRESH) {
                            setSelection(0);

                            // 下拉到可以进入RELEASETOREFRESH的状态
                            if ((tempY - startY) / 3 >= headerHeight) {
                                headState = RELEASETOREFRESH;
                                isReadyToRefresh = true;
                                updateHeader();
                            } else if (tempY - startY <= 0) {// 上推到顶了
                                headState = DONE;
                                updateHeader();
                            }
                        }
                        // From DONE, any downward drag moves the state to PULLTOREFRESH, so the
                        // header starts following the finger.
                        if (headState == DONE) {
                            if (tempY - startY > 0) {
                                headState = PULLTOREFRESH;
                                updateHeader();
                            }
                        }
                        if (headState == RELEASETOREFRESH || headState == PULLTOREFRESH) {
                            // The top padding is the pull distance minus headerHeight. A 300 px
                            // drag with headerHeight 150 gives 100 - 150 = -50, so two thirds of
                            // the header is showing.
                            headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
                        }

                        // The first 24 dp of pull distance is a dead zone; after that, progress is
                        // the remaining distance divided by headerHeight.
                        if ((tempY - startY) / 3 > AppUtils.dpToPx(getContext(), 24.0F)) {
                            setPullProgress((float) ((tempY - startY) / 3 - AppUtils.dpToPx(getContext(), 24.0F)) / headerHeight);
                        }
                    }
                    break;
                // There is no break here, so a cancel falls through into the ACTION_UP handling
                // below.
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled pull goes back without refreshing.
                    if (headState == RELEASETOREFRESH) {
                        headState = PULLTOREFRESH;
                    }
                case MotionEvent.ACTION_UP:
                    // On release, PULLTOREFRESH collapses the header to DONE, while
                    // RELEASETOREFRESH holds the header open and calls the refresh listener.
                    if (headState != REFRESHING && headState != LOADING) {
                        int tempStatus = headState;
                        if (headState == PULLTOREFRESH) {
                            headState = DONE;
                            updateHeader();
                        }
                        if (headState == RELEASETOREFRESH) {
                            headState = REFRESHING;
                            updateHeader();
                            notifyRefresh();
                        }
                    }
                    // Recording is cleared on every release, so the next gesture measures from a
                    // new startY.
                    pullRecording = false;
                    isReadyToRefresh = false;
                    break;
            }
        }
        // The event is always passed on, so the list keeps scrolling normally during and after a
        // pull.
        return super.onTouchEvent(event);
    }

    //下拉进度
    private void setPullProgress(float progress) {
        // The lift is applied only below full progress, up to 8 dp. The progress passed to Lottie
        // is kept between 0.58 and 1, so a value of 0.3 plays as 0.58.
        if (progress < 1) {
            pullAnimView.setTranslationY(-progress * AppUtils.dpToPx(getContext(), 8.0F));
        }
        if (progress < 0.58) {
            progress = 0.58f;
        }
        pullAnimView.setProgress(progress > 1 ? 1 : progress);
        pullAnimView.invalidate();
    }

    public void setPullToRefreshTxt(String text) {
        this.pullToRefreshText = text;
    }

    public void setReleaseToRefreshTxt(String text) {
        this.releaseToRefreshText = text;
    }

    // 当状态改变时候，调用该方法，以更新界面
    private void updateHeader() {
        // RELEASETOREFRESH has no case here, so the header keeps the padding that the drag last
        // set.
        switch (headState) {
            case PULLTOREFRESH:
                //提示拖拽到执行松开刷新
                if (isReadyToRefresh) {
                    isReadyToRefresh = false;
                }
                break;
            case REFRESHING:
                // A padding of 0 keeps the header fully in view until onRefreshComplete collapses
                // it.
                headerView.setPadding(0, 0, 0, 0);
                pullAnimView.setVisibility(GONE);
                refreshAnimView.setVisibility(VISIBLE);
                refreshAnimView.playAnimation();
                break;
            case DONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                pullAnimView.setVisibility(VISIBLE);
                refreshAnimView.setVisibility(GONE);
                refreshAnimView.cancelAnimation();
                break;
        }
    }

    // 设置接口回调
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        // A null listener is ignored. A non-null listener also turns pull-to-refresh on.
        if (refreshListener != null) {
            this.refreshListener = refreshListener;
            canRefresh = true;
        }
    }

    // 设置接口回调
    public void setOnLoadListener(OnLoadListener loadListener) {
        if (loadListener != null)
            this.loadListener = loadListener;
    }

    // 刷新数据
    private void notifyRefresh() {
        // onRefresh runs synchronously inside touch handling, before isRefreshing is set.
        if (refreshListener != null) {
            refreshListener.onRefresh();
            isRefreshing = true;
        }
    }

    // 刷新结束
    public void onRefreshComplete() {
        // Resetting to DONE lets the next pull start again; the timestamp is written in
        // Locale.CHINA format.
        if (moveToFirstItemAfterRefresh)
            setSelection(0);
        isRefreshing = false;
        headState = DONE;
        lastUpdatedText.setText("最近更新:"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date()));
        updateHeader();
    }

    // 加载更多
    private void notifyLoadMore() {
        // Without a load listener, no footer text or progress is shown and onLoad is not called.
        if (loadListener != null) {
            isLoadingMore = true;
            // 开始执行加载
            footerText.setText(R.string.public_p2refresh_doing_end_refresh);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                footerProgress.setIndeterminateDrawable(loadingDrawable);
            }
            loadListener.onLoad();
        }
    }

    // 加载结束
    public void onLoadComplete() {
        // The footer returns to its idle state, FOOTER_DONE or FOOTER_CLICK_TO_LOAD according to
        // autoLoadMore, and updateFooter redraws it.
        if (autoLoadMore)
            footerState = FOOTER_DONE;
        else
            footerState = FOOTER_CLICK_TO_LOAD;
        isLoadingMore = false;
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The "last updated" text is stamped each time an adapter is set, before ListView takes
        // the adapter.
        lastUpdatedText.setText("最近更新:"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date()));
        super.setAdapter(adapter);
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface OnLoadListener {
        public void onLoad();
    }

    /**
     * {@link OnRefreshListener} under the name some users give it.
     */
    public interface OnRefreshListenerHeader extends OnRefreshListener {
    }

    /**
     * A load listener whose users implement onLoadMore.
     */
    public interface OnLoadMoreListener extends OnLoadListener {
        /**
         * The default onLoad forwards to onLoadMore, so an OnLoadMoreListener can be passed to
         * setOnLoadListener.
         */
        void onLoadMore();

        @Override
        default void onLoad() {
            onLoadMore();
        }
    }

    // ---- the calls above under the names this list's users give them ----

    /** Ends a refresh (see onRefreshComplete). */
    public void refreshComplete() {
        onRefreshComplete();
    }

    /**
     * Like refreshComplete, this alias and the next one only call onRefreshComplete.
     */
    public void stopRefresh() {
        onRefreshComplete();
    }

    public void refreshOnReLoad() {
        onRefreshComplete();
    }

    /** Ends a load of more rows (see onLoadComplete). */
    public void loadComplete() {
        onLoadComplete();
    }

    public void loadMoreComplete() {
        onLoadComplete();
    }

    public void onLoadMoreComplete() {
        onLoadComplete();
    }

    public void loadMoreOnReLoad() {
        onLoadComplete();
    }

    /** Loading more failed (see onLoadMoreError). */
    public void onLoadMoreFailed() {
        onLoadMoreError();
    }

    /** No more rows to load (see loadMoreEnd). */
    public void showNoMore() {
        loadMoreEnd();
    }

    public void showNoMoreFooter() {
        loadMoreEnd();
    }

    public void setNoMoreData() {
        loadMoreEnd();
    }

    public void showNoMoreData() {
        loadMoreEnd();
    }

    /** More rows can be loaded again (see enableLoadMore). */
    public void resetLoadMore() {
        enableLoadMore();
    }

    public void resetFooter() {
        enableLoadMore();
    }

    public void showLoadMore() {
        enableLoadMore();
    }

    /** Shows the load-more footer, if there is one. */
    public void showFooter() {
        // Only visibility changes here; footerState and scrollToLoadMore keep their values.
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the load-more footer, if there is one. */
    public void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops a view attached more than once from registering with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册订阅者
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//订阅者注销
        }
    }

    /**
     * EventBus calls this method because of its name and parameter type. It reloads both
     * animations for the current skin.
     */
    public void onEvent(SkinChangeEvent event) {
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            pullAnimView.setAnimation("refreshPullAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimView.setAnimation("refreshingAnimation_night.json", LottieAnimationView.CacheStrategy.Weak);
        } else {
            pullAnimView.setAnimation("refreshPullAnimation.json", LottieAnimationView.CacheStrategy.Weak);
            refreshAnimView.setAnimation("refreshingAnimation.json", LottieAnimationView.CacheStrategy.Weak);
        }
    }
}
