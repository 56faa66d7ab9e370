/*
 * Stacks two panels and switches between them by scrolling the whole view vertically with a
 * Scroller. Page 0 rests at scrollY 0, and page 1 rests at scrollY equal to topPanelHeight, where
 * the top panel ends. Children are measured and placed by a numeric tag: 0 for the top panel and 1
 * for the content below it. snapToPage starts an animation through scrollToPage, computeScroll
 * advances it frame by frame, and finishScroll clears the scrolling flag and reports the page. A
 * RecyclerView given through setContentListView is used only to check whether its first item sits
 * at the top.
 */
package com.veltarel.calendar.widget;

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

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

/**
 * Description: 可上下切换两页的自定义LinearLayout
 */
public class VerticalPagerView extends LinearLayout {

    // Maximum scroll duration, in milliseconds.
    private static final int SMOOTH_SCROLLING_DURATION = 400;

    private Context context;
    private Scroller scroller;
    private int currentPage;
    private int topPanelHeight;
    private float downX;
    private float downY;
    private RecyclerView contentListView;

    /**
     * 标志第一个列表项置顶（即第一个列表项可见）
     */
    private boolean atTop;

    /**
     * Set by updateEdgeState: true while page 0 is current, false on page 1.
     */
    private boolean atBottom;
    private int touchSlop;
    /**
     * Height measure mode reused for the top panel; 0 means none has been captured yet.
     */
    private int measureMode = 0;
    /**
     * True from the start of an animation until finishScroll, and blocks new scroll requests
     * meanwhile.
     */
    private boolean scrolling = false;
    private boolean hasMoved = false;
    private int pageHeight;
    private int pageWidth;
    private OnPageChangeListener pageChangeListener;

    /**
     * View 的构造函数
     *
     * @param context
     * @param attrs
     */
    public VerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentListView = null;
        this.context = context;
        // The decelerate interpolator slows each page change as it nears its target.
        scroller = new Scroller(context, new DecelerateInterpolator());
        currentPage = 0;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOrientation(VERTICAL);
    }

    /**
     * View 的构造函数
     *
     * @param context
     */
    public VerticalPagerView(Context context) {
        this(context, null);
    }


    public void setContentListView(RecyclerView contentListView) {
        this.contentListView = contentListView;
    }

    /**
     * Description ：布局
     **/
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 首次进入时，调用
        if (pageHeight == 0 || pageWidth == 0) {
            // Page size is captured only while either dimension is still zero, so later size
            // changes keep the first values.
            pageWidth = getMeasuredWidth();
            pageHeight = getMeasuredHeight();
            topPanelHeight = AppUtils.dpToPx(context, 0);
            Logger.logWarning("VerticalPagerView------onLayout------");
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // 按 tag 放置子 View，tag 无法解析时按 0 处理
                int tag = 0;
                try {
                    tag = Integer.valueOf(child.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Running the switch in finally applies the fallback tag even after the parse
                    // throws; a tag other than 0 or 1 leaves the child unplaced.
                    switch (tag) {
                        case 0:
                            child.layout(0, 0, pageWidth, topPanelHeight);
                            break;
                        case 1:
                            // The content panel starts where the top panel ends and is a full page
                            // tall, so content overhangs the view by topPanelHeight, which is
                            // exactly the scroll distance to page 1.
                            child.layout(0, topPanelHeight, pageWidth, topPanelHeight + pageHeight);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Description ：设置View大小
     **/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (measureMode == 0) {
            // The first height mode other than 0 (UNSPECIFIED) is kept for all later passes.
            measureMode = MeasureSpec.getMode(heightMeasureSpec);
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // 按 tag 测量子 View，tag 无法解析时按 0 处理
                int tag = 0;
                try {
                    tag = Integer.valueOf(child.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    switch (tag) {
                        case 0:
                            // The top panel is forced to topPanelHeight with the stored mode,
                            // while the content panel gets the parent's own specs.
                            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(topPanelHeight, measureMode));
                            break;
                        case 1:
                            child.measure(widthMeasureSpec, heightMeasureSpec);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 记录按下位置并更新边缘状态
     */
    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        // Edge state is refreshed on each down, so it reflects the page and list position at the
        // start of the gesture.
        updateEdgeState(ev.getY());
        hasMoved = false;
    }

    /**
     * scrollToPage
     * <p>
     * 滚动动画
     */
    private void scrollToPage(int page, boolean immediate, boolean changePage) {
        if (scrolling) {
            // A request made during a running animation is dropped, not queued.
            return;
        }
        if (!immediate && pageChangeListener != null) {
            // This fires before currentPage is updated, so it reports the page being left.
            pageChangeListener.onPageScrollStarted(getCurScreen());
        }
        int newY = 0;
        if (page == 0) {
            newY = 0;
        } else if (page == 1) {
            newY = topPanelHeight;
        }
        final int sx = getNowScrollY();
        final int dy = newY - sx;
        // Duration scales with distance over page height: with pageHeight 1000, a 500 px move
        // gives 200 ms.
        float duration = (float) Math.abs(dy) / pageHeight * SMOOTH_SCROLLING_DURATION;
        setScrollingCacheEnabled(true);
        currentPage = page;
        if (changePage && pageChangeListener != null) {
            // This fires after currentPage is set, so it reports the target page.
            pageChangeListener.onPageScrollRequested(getCurScreen());
        }
        duration = Math.min(duration, SMOOTH_SCROLLING_DURATION);// 滚动速度
        // After capping at 400 ms, anything under 80 ms becomes 100 ms, so a 150 px move on a 1000
        // px page (60 ms) runs for 100 ms.
        duration = duration < 80 ? 100 : duration;
        scrolling = true;
        scroller.startScroll(0, sx, 0, dy, (int) duration);
        invalidate();
    }

    /**
     * Scrolls to the given page.
     */
    public void snapToPage(int page) {
        // The requested callback fires only when the target differs from the current page, but the
        // started and selected callbacks fire either way.
        scrollToPage(page, false, currentPage != page);
    }


    /**
     * getNowScrollY
     *
     * @return 距离开始y值
     */
    private int getNowScrollY() {
        return getScrollY();
    }


    /**
     * computeScroll
     * <p>
     * 滚动过程
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            // Each frame applies the scroller's position and requests another frame until the
            // scroller is done.
            if (scroller.computeScrollOffset()) {
                scrollToCoords(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
                return;
            }
        }
        // The flag makes finishScroll run once per animation, on the first computeScroll after the
        // scroller ends.
        if (scrolling) {
            finishScroll();
        }
    }

    /**
     * 结束滚动
     */
    private void finishScroll() {
        scrolling = false;
        // Turns off the child drawing caches that were enabled when the scroll started.
        setScrollingCacheEnabled(false);
        if (null != pageChangeListener) {
            pageChangeListener.onPageSelected(currentPage);
        }
    }


    private void scrollToCoords(int x, int y) {
        super.scrollTo(x, y);
    }


    /**
     * 计算是否在顶部
     *
     * @param downY
     */
    private void updateEdgeState(float downY) {

        // Page 0 always counts as at the bottom and never as at the top.
        if (currentPage == 0) {
            atTop = false;
            atBottom = true;
        }
        if (currentPage == 1) {
            if (contentListView != null) {
                // The cast requires the list to use a LinearLayoutManager.
                int firstVisibleItemPosition = ((LinearLayoutManager) contentListView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition <= 0) {
                    if (contentListView.getChildAt(0) != null) {
                        // The first visible child must start exactly at the list's top edge, so a
                        // partly scrolled first item gives false.
                        atTop = contentListView.getChildAt(0).getTop() == 0;
                    } else {
                        // A list with no child views counts as at the top, as does having no list
                        // at all.
                        atTop = true;
                    }
                } else {
                    atTop = false;
                }
            } else {
                atTop = true;
            }
            atBottom = false;
        }
    }

    private int getCurScreen() {
        return currentPage;
    }


    public interface OnPageChangeListener {

        /**
         * on pageSelected
         *
         * @param index 0.包含头部信息 1.包含item
         */
        void onPageSelected(int index);

        /**
         * call on startScroll
         *
         * @param index 需要移动到的目标页
         *              （0.包含头部信息 1.包含item）
         */
        void onPageScrollStarted(int index);

        /**
         * call on scrollTo
         *
         * @param position currentPage
         */
        void onPageScrollRequested(int position);
    }

    /**
     * Enables the drawing cache of visible children while scrolling.
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        final int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.setDrawingCacheEnabled(enabled);
            }
        }
    }

    /**
     * define VerticalPagerView scroll onPage callback
     */
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        pageChangeListener = onPageChangeListener;
    }

}
