/*
 * Stacks two pages vertically and switches between them by scrolling the whole view, not by moving
 * children. Each visible child's tag picks its page: tag 0 is laid out as a top strip of height
 * pageOffset, and tag 1 as a full-height page directly below it. Scroll Y 0 shows the strip, and
 * scroll Y pageOffset shows the second page. scrollToPage starts a Scroller animation that
 * computeScroll advances frame by frame, and the scrolling flag rejects new requests until that
 * animation settles. An optional listener hears when a scroll starts, when the page changes and
 * when it settles.
 */
package org.veltarel.finance.active.tools.calendar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import org.ellalix.utils.AppUtils;

public class VerticalPagerView extends LinearLayout {
    /*
     * 页面宽度
     */
    private int pageWidth;
    /*
     * 页面高度
     */
    private int pageHeight;
    /*
     * 第二页的偏移量
     */
    private int pageOffset;

    /*
     * 高度的测量模式
     */
    private int measureMode = 0;
    /**
     * 是否正在滚动
     */
    private boolean scrolling = false;

    private Context context;

    public VerticalPagerView(Context context) {
        this(context, null);
    }

    public VerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //减速插值器
        scroller = new Scroller(context, new DecelerateInterpolator());

        currentPage = 0;
        //可滑动的最小距离值
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes are captured on the first layout and again whenever the measured size changes.
        // A change in the first child's height alone is not picked up.
        if (pageHeight == 0 || pageWidth == 0
                || pageWidth != getMeasuredWidth() || pageHeight != getMeasuredHeight()) {
            pageWidth = getMeasuredWidth();
            pageHeight = getMeasuredHeight();
            // The strip height comes from the height field of a ToolsView first child. With any
            // other first child, the fallback from AppUtils.dp2px is used.
            if (getChildAt(0) != null && getChildAt(0) instanceof ToolsView) {
                pageOffset = ((ToolsView) getChildAt(0)).height;
            } else {
                pageOffset = AppUtils.dp2px(context, 0);
            }

            org.ellalix.log.Logger.d("VerticalPagerView------onLayout------");
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // 子View的tag决定其所在页，无法解析时按第一页布局
                int tag = 0;
                try {
                    tag = Integer.valueOf(child.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Tags other than 0 and 1 match no case, so such a child gets no layout call
                    // here.
                    switch (tag) {
                        case 0:
                            child.layout(0, 0, pageWidth, pageOffset);
                            break;
                        case 1:
                            // Example: with pageHeight 1200 and pageOffset 300, the second page
                            // spans y 300 to 1500, so scrolling by 300 brings its whole height
                            // into view.
                            child.layout(0, pageOffset, pageWidth, pageHeight + pageOffset);
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        // MeasureSpec.UNSPECIFIED is 0, so the height mode is latched from the first call that
        // brings any other mode and is kept after that.
        if (measureMode == 0) {
            measureMode = MeasureSpec.getMode(heightMeasureSpec);
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int tag = 0;
                try {
                    tag = Integer.valueOf(child.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    switch (tag) {
                        case 0:
                            // The strip is re-measured to exactly pageOffset, overriding what
                            // super.onMeasure gave it. pageOffset is set only in onLayout, so it
                            // is still 0 on the first measure pass.
                            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pageOffset, measureMode));
                            break;
                        case 1:
                            child.measure(widthMeasureSpec, heightMeasureSpec);
                            break;
                    }
                }
            }
        }
    }

    private Scroller scroller;
    private int currentPage;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging = false;//是否处于滑动中

    private boolean atContentTop;// 内容区域是否滚动到顶部
    private boolean atContentBottom;//内容区域是否滚动到底部

    private void onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();


        updateEdgeState(event.getY());
        dragging = false;
    }

    /**
     * 滚动到某一页
     */
    private void animateToPage(int page, boolean force,
                               boolean finish) {
        // A request that arrives while an animation runs is dropped, not queued.
        if (scrolling) {
            return;
        }
        // force suppresses only the start callback, which reports the page being left because
        // currentPage has not been updated yet.
        if (!force) {
            if (pageListener != null) {
                pageListener.onPageScrollStarted(getCurScreen());
            }
        }
        // 滚动的目的位置
        int newY = (page == 0 ? 0 : (page == 1 ? pageOffset : 0));
        // 当前位置
        int oldY = getNowScrollY();
        setScrollingCacheEnabled(true);
        final int delta = newY - oldY;
        // Duration is 400 ms per full page height travelled, capped at 400 ms, and any result
        // under 80 ms becomes 100 ms. Example: with pageHeight 1000, a delta of 300 gives 120 ms,
        // and a delta of 150 gives 60 ms, which becomes 100 ms.
        float distance = (float) Math.abs(delta) / pageHeight;
        float duration = distance * 400;
        // currentPage changes as the animation starts, so onPageChanged, fired here, already sees
        // the new page.
        currentPage = page;
        if (finish && pageListener != null) {
            pageListener.onPageChanged(getCurScreen());
        }
        duration = Math.min(duration, 400);
        duration = duration < 80 ? 100 : duration;
        scrolling = true;

        scroller.startScroll(0, oldY, 0, delta, (int) duration);
        invalidate();
    }

    /**
     * 滑动到某一页
     *
     * @param page [0,1];
     */
    public void scrollToPage(int page) {
        // onPageChanged fires only when the target page differs from the current one. The start
        // and settle callbacks fire even when the target is the page already shown.
        animateToPage(page, false, currentPage != page);
    }

    /**
     * 当前的Y坐标距离
     */
    private int getNowScrollY() {
        return getScrollY();
    }

    @Override
    public void computeScroll() {
        // While the Scroller has frames left, each call applies the interpolated offset and asks
        // for another frame. The first call after it finishes runs the settle step exactly once,
        // because onScrollFinished clears scrolling.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {

            setScrollPosition(scroller.getCurrX(), scroller.getCurrY());
            // 强制重绘
            postInvalidate();
        } else if (scrolling) {
            onScrollFinished();
        }
    }

    private void onScrollFinished() {
        scrolling = false;
        setScrollingCacheEnabled(false);
        if (pageListener != null) {
            pageListener.onPageSettled(currentPage);
        }
    }

    private void setScrollPosition(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 更新当前页面是否可滑动的状态信息
     */
    private void updateEdgeState(float y) {
        // On the first page, the content counts as at its bottom but not at its top. On the second
        // page, top depends on the list, and bottom is always false.
        if (currentPage == 0) {
            atContentTop = false;
            atContentBottom = true;
        }
        if (currentPage == 1) {
            if (contentList != null) {
                // The list must use a LinearLayoutManager, or this cast throws. The content is at
                // its top when position 0 or nothing is first visible and the first child's top is
                // 0, or when there is no child.
                int first = ((LinearLayoutManager) contentList.getLayoutManager()).findFirstVisibleItemPosition();
                if (first <= 0) {
                    if (contentList.getChildAt(0) != null) {
                        atContentTop = contentList.getChildAt(0).getTop() == 0;
                    } else {
                        atContentTop = true;
                    }
                } else {
                    atContentTop = false;
                }
            } else {
                atContentTop = true;
            }
            atContentBottom = false;
        }
    }

    private RecyclerView contentList = null;

    public void setContentListView(RecyclerView listView) {
        contentList = listView;
    }

    private int getCurScreen() {
        return currentPage;
    }

    /**
     * 页面切换监听
     */
    public interface OnPageChangeListener {

        /**
         * 开始滚动时的回调
         */
        void onPageScrollStarted(int page);

        /**
         * 页面变化的回调
         */
        void onPageChanged(int page);

        /**
         * 页面停留的回调
         */
        void onPageSettled(int page);
    }

    private OnPageChangeListener pageListener;

    public void setOnPageChangeListener(OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Turned on when an animation starts and off when it settles.
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.setDrawingCacheEnabled(enabled);
            }
        }
    }
}
