/*
 * ListView with a pull-to-refresh header and a load-more footer, each driven by an int state.
 * Header states: 0 release-to-refresh, 1 pulling, 2 refreshing, 3 hidden; touch handling also
 * ignores drags in state 4. Footer states: 1 loading, 2 click-to-load, 3 auto-load idle, 4 error.
 * Dragging down from the top moves the header through its states; releasing in state 0 calls
 * onRefresh, and the caller must then call onRefreshComplete. Reaching the last item while idle
 * calls onLoadMore, after which the caller calls onLoadMoreComplete or setLoadMoreError.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnolin.middleware.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Indeterminate drawable given to both progress bars, but only on API levels above 22.
     */
    Drawable loadingDrawable;
    LinearLayout headLayout;

    View footerView;
    OnClickListener footerClickListener;
    ImageView headArrowImageView;
    ProgressBar headProgressBar;
    TextView headTipsTextView;
    TextView headLastUpdatedTextView;

    ProgressBar footProgressBar;
    TextView loadMoreTextView;


    OnRefreshListener onRefreshListener;
    OnLoadListener onLoadListener;

    /**
     * Header state as listed above; starts at 3 once initHeader runs.
     */
    private int headState;
    /**
     * Footer state; only meaningful after initFooter, which sets 3 or 2 from autoLoadMore.
     */
    private int footState;
    /**
     * Set when the drag crosses the release threshold; cleared on up, cancel and when state 1 is
     * redrawn.
     */
    private boolean wasReleased;

    /**
     * Both this and lastVisibleItem are offset by 2 from the raw positions, so they are equal
     * exactly when the last visible position is the last adapter position.
     */
    private int lastItemIndex;
    private int lastVisibleItem;
    private int firstVisibleItem;

    /**
     * Natural header height in pixels; used both as the negative padding that hides the header and
     * as the pull distance (after a 1/3 resistance) needed for state 0.
     */
    private int headerHeight;
    private int headWidth;

    private boolean isTracking;
    /**
     * Y position where tracking began; pull distance is measured from here.
     */
    private int downY;


    /**
     * Gates scroll-triggered loading; showNoMoreData and hideLoadMore clear it and
     * showLoadMoreButton sets it again.
     */
    private boolean scrollToLoadMore = true;
    private boolean moveToFirstItemAfterRefresh = true;
    /**
     * Stays false until setCanRefresh(true) or a non-null setOnRefreshListener; while false,
     * onTouchEvent skips all header handling.
     */
    private boolean canRefresh = false;
    private boolean autoLoadMore = true;
    private boolean canLoadMore = false;

    /**
     * An empty string means the built-in string resource is shown instead.
     */
    private String pullToRefreshText = "";
    private String releaseToRefreshText = "";

    LayoutInflater inflater;

    RotateAnimation rotateUpAnimation;
    RotateAnimation rotateDownAnimation;

    private boolean canScroll;

    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    boolean enoughCount = false;

    public CustomListView(Context context) {
        super(context);
        initView(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The footer is created the first time this turns true while the list has no footers.
     */
    public void setCanLoadMore(boolean value) {
        this.canLoadMore = value;
        if (canLoadMore && getFooterViewsCount() == 0) {
            initFooter();
        }
    }

    public void setEnoughCount(boolean enoughCount) {
        this.enoughCount = enoughCount;
    }

    public void setCanRefresh(boolean value) {
        this.canRefresh = value;
    }

    public void setAutoLoadMore(boolean value) {
        this.autoLoadMore = value;
    }

    public void setMoveToFirstItemAfterRefresh(boolean value) {
        this.moveToFirstItemAfterRefresh = value;
    }

    public void setmScrollToLoadMore(boolean value) {
        scrollToLoadMore = value;
    }

    /**
     * Header and scroll listener are set up here, so onScroll and onScrollStateChanged receive
     * positions for the header plus items.
     */
    private void initView(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.public_trans));
        inflater = LayoutInflater.from(context);
        initHeader();
        setOnScrollListener(this);

        // A duration of 0 makes initAnimation fall back to its 250ms default.
        int duration = 0;
        initAnimation(duration);

        loadingDrawable = getResources().getDrawable(R.drawable.public_ptr_loading_bule_6);
    }

    private void initHeader() {
        headLayout = (LinearLayout) inflater.inflate(R.layout.public_custom_list_head_circle, null);

        headArrowImageView = (ImageView) headLayout.findViewById(R.id.head_arrowImageView);
        headProgressBar = (ProgressBar) headLayout.findViewById(R.id.head_progressBar);
        headTipsTextView = (TextView) headLayout.findViewById(R.id.head_tipsTextView);
        headLastUpdatedTextView = (TextView) headLayout.findViewById(R.id.head_lastUpdatedTextView);

        // The header must be measured before it is attached so its height is known for the hiding
        // padding.
        measureView(headLayout);

        headerHeight = headLayout.getMeasuredHeight();
        headWidth = headLayout.getMeasuredWidth();

        // Hide the header above the list by default.
        headLayout.setPadding(0, (-1 * headerHeight), 0, 0);
        headLayout.invalidate();

        // Added as a non-selectable header, so list selection skips it.
        this.addHeaderView(headLayout, null, false);

        headState = 3;
    }

    private void initFooter() {

        footerView = inflater.inflate(R.layout.public_list_footer_more, null);

        footerView.setVisibility(View.VISIBLE);

        footProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        loadMoreTextView = (TextView) footerView.findViewById(R.id.load_more);

        // Loading starts only when loading more is enabled and the footer is not already loading,
        // and, when refresh is enabled, not while a refresh is running. The listener is kept in
        // footerClickListener so showLoadMoreButton can reattach it after hideLoadMore removes it.
        footerView.setOnClickListener(footerClickListener = new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (canLoadMore) {
                    if (canRefresh) {
                        if (footState != 1 && headState != 2) {
                            footState = 1;
                            triggerLoadMore();
                        }
                    } else {
                        if (footState != 1) {
                            footState = 1;
                            triggerLoadMore();
                        }
                    }
                }
            }

        });

        this.addFooterView(footerView, null, false);

        // updateFooterState is not called here, so the footer shows its layout's own text until
        // the first state change.
        if (autoLoadMore) {
            footState = 3;
        } else {
            footState = 2;
        }
    }

    /**
     * Only a positive argument overrides the 250ms default; both rotations pivot on the view
     * centre and keep their final angle.
     */
    private void initAnimation(int mRotateAnimationDuration) {
        int duration = 250;
        if (mRotateAnimationDuration > 0) {
            duration = mRotateAnimationDuration;
        }
        LinearInterpolator lir = new LinearInterpolator();
        rotateUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(lir);
        rotateUpAnimation.setDuration(duration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(lir);
        rotateDownAnimation.setDuration(duration);
        rotateDownAnimation.setFillAfter(true);
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The parent spec passed is 0, so the width spec depends only on the layout params.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // An explicit positive height is measured exactly; otherwise UNSPECIFIED lets the view
        // report its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Example: 22 rows (header, 20 items, footer), first visible 12, 10 visible:
        // lastVisibleItem = 20 and lastItemIndex = 20, so the bottom is reached.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        this.lastItemIndex = totalItemCount - 2;

        // True only when more rows exist than fit on screen.
        if (totalItemCount > visibleItemCount) {
            canScroll = true;
        } else {
            canScroll = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollToLoadMore) {
            if (canLoadMore) {
                // Acts only when scrolling has stopped at the bottom and no load is running.
                if (lastVisibleItem == lastItemIndex && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && footState != 1) {
                    // With auto-loading, the load starts at once, unless refresh is enabled and a
                    // refresh is in progress.
                    if (autoLoadMore) {
                        if (canRefresh) {
                            if (headState != 2) {
                                footState = 1;
                                triggerLoadMore();
                                updateFooterState();
                            }
                        } else {
                            footState = 1;
                            triggerLoadMore();
                            updateFooterState();
                        }
                    } else {
                        // Without auto-loading, reaching the bottom only shows the click-to-load
                        // label.
                        footState = 2;
                        updateFooterState();
                    }

                }
            } else {
                // When loading more is disabled, the footer is hidden and detached the first time
                // scrolling stops.
                if (footerView != null) {
                    if (footerView.getVisibility() == View.VISIBLE) {
                        footerView.setVisibility(View.GONE);
                        removeFooterView(footerView);
                    }
                }
            }
        }
    }

    /**
     * Disables both footer clicks and scroll-triggered loading until showLoadMoreButton is called.
     */
    public void showNoMoreData() {
        if (loadMoreTextView != null) {
            loadMoreTextView.setText(R.string.public_p2refresh_end_load_more);
        }
        if (footerView != null) {
            footerView.setClickable(false);
        }
        scrollToLoadMore = false;
    }

    public void showLoadMoreButton() {
        if (loadMoreTextView != null) {
            loadMoreTextView.setText(R.string.public_p2refresh_end_click_load_more);
        }
        if (footerView != null) {
            // setOnClickListener also makes the footer clickable again, undoing showNoMoreData.
            footerView.setOnClickListener(footerClickListener);
            footerView.setClickable(true);
        }
        scrollToLoadMore = true;
    }

    /**
     * The error label stays until the next state change, such as onLoadMoreComplete.
     */
    public void setLoadMoreError() {
        footState = 4;
        updateFooterState();
    }

    /**
     * 设置加载更多完成
     */
    public void hideLoadMore() {
        // Runs only when a footer is attached; footState is left unchanged, so a later
        // onLoadMoreComplete writes a label back.
        if (canLoadMore && getFooterViewsCount() > 0) {
            loadMoreTextView.setText("");
            footerView.setOnClickListener(null);
            scrollToLoadMore = false;
        }
    }

    /**
     * Does nothing while loading more is disabled, so text and visibility keep their last values.
     */
    private void updateFooterState() {
        if (canLoadMore) {
            switch (footState) {
                case 1:
                    // The loading case skips all updates when the loading label is already shown,
                    // e.g. after triggerLoadMore set it.
                    if (!loadMoreTextView.getText().toString().equals(
                            getContext().getString(R.string.public_p2refresh_doing_end_refresh))) {
                        loadMoreTextView.setText(R.string.public_p2refresh_doing_end_refresh);
                        loadMoreTextView.setVisibility(View.VISIBLE);
                        footProgressBar.setVisibility(View.VISIBLE);
                        // set progressbar property
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            footProgressBar.setIndeterminateDrawable(loadingDrawable);
                        }
                    }
                    break;
                case 2:
                    loadMoreTextView.setText(R.string.public_p2refresh_end_load_more);
                    loadMoreTextView.setVisibility(View.VISIBLE);
                    footProgressBar.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    loadMoreTextView.setText(R.string.public_p2refresh_head_load_more);
                    loadMoreTextView.setVisibility(View.VISIBLE);
                    footProgressBar.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    loadMoreTextView.setText(R.string.public_p2refresh_end_load_more_error);
                    loadMoreTextView.setVisibility(View.VISIBLE);
                    footProgressBar.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The event is always passed on to ListView at the end, so the list keeps scrolling normally
     * while header states change.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canRefresh) {
            // While the footer is loading, pull-to-refresh is ignored entirely.
            if (canLoadMore && footState == 1) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Tracking starts only when the first position (the header) is visible.
                    if (firstVisibleItem == 0) {
                        if (!isTracking) {
                            isTracking = true;
                            downY = (int) event.getY();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentY = (int) event.getY();
                    // A drag that begins mid-list starts tracking once the top is reached,
                    // counting distance from that point.
                    if (!isTracking && firstVisibleItem == 0) {
                        isTracking = true;
                        downY = currentY;
                    }
                    // States 2 and 4 ignore drags, so a running refresh cannot be restarted or
                    // hidden by touch.
                    if (headState != 2 && isTracking && headState != 4) {
                        if (headState == 0) {
                            this.setSelection(0);
                            // setSelection(0) keeps the list pinned at the top while pulling. Drag
                            // distance is divided by 3: with headerHeight 150, a 300px drag gives
                            // 100 (state 1), a 450px drag gives 150 (state 0).
                            if (((currentY - downY) / 3) < headerHeight && (currentY - downY) > 0) {
                                headState = 1;
                                updateHeaderState();
                            } else if (currentY - downY <= 0) {
                                headState = 3;
                                updateHeaderState();
                            }
                        }
                        if (headState == 1) {
                            this.setSelection(0);
                            if (((currentY - downY) / 3) >= headerHeight) {
                                headState = 0;
                                wasReleased = true;
                                updateHeaderState();
                            } else if (currentY - downY <= 0) {
                                headState = 3;
                                updateHeaderState();
                            }
                        }
                        // A downward move from hidden enters state 1 and is positioned in this
                        // same event by the padding update below.
                        if (headState == 3 && (currentY - downY) > 0) {
                            headState = 1;
                            updateHeaderState();
                        }
                        if (headState == 1) {
                            // Example: headerHeight 150 and a 300px drag give padding -150 + 100 =
                            // -50, so 100px of the header shows.
                            headLayout.setPadding(0, -1 * headerHeight + (currentY - downY) / 3, 0, 0);
                        }
                        if (headState == 0) {
                            headLayout.setPadding(0, (currentY - downY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, a partial pull hides the header again and a pull past the
                    // threshold starts a refresh.
                    if (headState != 2 && headState != 4) {
                        if (headState == 3) {
                        }
                        if (headState == 1) {
                            headState = 3;
                            updateHeaderState();
                        }
                        // The header switches to refreshing before the listener runs, so an
                        // onRefreshComplete called synchronously inside onRefresh leaves the
                        // header hidden.
                        if (headState == 0) {
                            headState = 2;
                            updateHeaderState();
                            triggerRefresh();
                        }
                    }
                    isTracking = false;
                    wasReleased = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled drag hides the header, but a refresh already started is left
                    // running.
                    if (headState == 0 || headState == 1) {
                        headState = 3;
                        updateHeaderState();
                    }
                    isTracking = false;
                    wasReleased = false;
                    break;
                default:
                    break;

            }
        }

        return super.onTouchEvent(event);

    }

    /**
     * Must not be null: updateHeaderState calls equals on it.
     */
    public void setPullToRefreshTxt(String value) {
        pullToRefreshText = value;
    }

    public void setReleaseToRefreshTxt(String value) {
        releaseToRefreshText = value;
    }

    /**
     * Only redraws views for headState; callers set the state first, and states 0 and 1 rely on
     * onTouchEvent for the padding.
     */
    private void updateHeaderState() {
        switch (headState) {
            case 0:
                headArrowImageView.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                headTipsTextView.setVisibility(View.VISIBLE);
                headLastUpdatedTextView.setVisibility(View.VISIBLE);
                if (releaseToRefreshText.equals("")) {
                    headTipsTextView.setText(R.string.public_pull_to_refresh_release_label);
                } else {
                    headTipsTextView.setText(releaseToRefreshText);
                }
                break;
            case 1:
                headProgressBar.setVisibility(View.GONE);
                headTipsTextView.setVisibility(View.VISIBLE);
                headLastUpdatedTextView.setVisibility(View.VISIBLE);
                headArrowImageView.setVisibility(View.VISIBLE);
                // Either branch shows the same label; entering state 1 here also clears
                // wasReleased.
                if (wasReleased) {
                    wasReleased = false;
                    if (pullToRefreshText.equals("")) {
                        headTipsTextView.setText(R.string.public_pull_to_refresh_pull_label);
                    } else {
                        headTipsTextView.setText(pullToRefreshText);
                    }
                } else {
                    if (pullToRefreshText.equals("")) {
                        headTipsTextView.setText(R.string.public_pull_to_refresh_pull_label);
                    } else {
                        headTipsTextView.setText(pullToRefreshText);
                    }
                }
                break;
            case 2:
                // Zero top padding shows the whole header while refreshing.
                headLayout.setPadding(0, 0, 0, 0);
                headProgressBar.setVisibility(View.VISIBLE);
                // set progressbar property
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    headProgressBar.setIndeterminateDrawable(loadingDrawable);
                }
                headArrowImageView.setVisibility(View.GONE);
                headTipsTextView.setText(R.string.public_pull_to_refresh_refreshing_label);
                headLastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Restores the negative padding that hides the header and resets the arrow image.
                headLayout.setPadding(0, -1 * headerHeight, 0, 0);
                headProgressBar.setVisibility(View.GONE);

                headArrowImageView
                        .setImageResource(R.drawable.public_prt_loading_bule01);

                if (pullToRefreshText.equals("")) {
                    headTipsTextView.setText(R.string.public_pull_to_refresh_pull_label);
                } else {
                    headTipsTextView.setText(pullToRefreshText);
                }
                headLastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A null listener is ignored, so this can enable refresh but never disable it or clear the
     * listener.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (onRefreshListener != null) {
            this.onRefreshListener = onRefreshListener;
            this.canRefresh = true;
        }
    }

    /**
     * A null listener is ignored; this does not enable loading more, which needs
     * setCanLoadMore(true).
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        if (onLoadListener != null) {
            this.onLoadListener = onLoadListener;
        }
    }

    /**
     * Without a listener the header stays in state 2 and touches keep being ignored until
     * onRefreshComplete is called.
     */
    private void triggerRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
            isRefreshing = true;
        }
    }

    /**
     * Returns the header to hidden state 3 and stamps the time of completion.
     */
    public void onRefreshComplete() {
        if (moveToFirstItemAfterRefresh) {
            this.setSelection(0);
        }
        isRefreshing = false;
        headState = 3;
        // The timestamp uses the device's current time with a fixed Locale.CHINA pattern.
        SimpleDateFormat dateFormatInTenths = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        headLastUpdatedTextView.setText("上次更新:"
                + dateFormatInTenths.format(new Date()));
        updateHeaderState();
    }

    /**
     * The footer shows its loading label and progress before the listener runs; without a listener
     * nothing changes here.
     */
    private void triggerLoadMore() {
        if (onLoadListener != null) {
            isLoadingMore = true;
            loadMoreTextView.setText(R.string.public_p2refresh_doing_end_refresh);
            loadMoreTextView.setVisibility(View.VISIBLE);
            footProgressBar.setVisibility(View.VISIBLE);
            // set progressbar property
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                footProgressBar.setIndeterminateDrawable(loadingDrawable);
            }
            onLoadListener.onLoadMore();
        }
    }

    /**
     * Returns the footer to the idle state matching autoLoadMore and shows its label.
     */
    public void onLoadMoreComplete() {
        if (autoLoadMore) {
            footState = 3;
        } else {
            footState = 2;
        }
        isLoadingMore = false;
        updateFooterState();
    }

    /**
     * The header views exist from the constructor, so the timestamp can be set before the adapter
     * is attached.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        SimpleDateFormat dateFormatInTenths = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        headLastUpdatedTextView.setText("上次更新:"
                + dateFormatInTenths.format(new Date()));
        super.setAdapter(adapter);
    }

    /**
     * Re-adds the footer only when the list has no footers; unlike initFooter, this addFooterView
     * overload leaves the footer selectable.
     */
    public void setEndViewVisibility(boolean isShow) {
        if (isShow) {
            if (footerView != null && getFooterViewsCount() == 0) {
                addFooterView(footerView);
            }
        } else {
            removeFooterView(footerView);
        }
    }

    /**
     * Called when a pull is released past the threshold; the implementer must call
     * onRefreshComplete to hide the header.
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Called when the bottom is reached or the footer is clicked; the implementer must call
     * onLoadMoreComplete or setLoadMoreError to leave the loading state.
     */
    public interface OnLoadListener {
        public void onLoadMore();
    }

}
