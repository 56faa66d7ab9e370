/*
 * Horizontal pager of three recycled pages that follows the finger and snaps to a neighbouring
 * page. Each child is laid out at its tag times the view width, so tags -1, 0 and 1 place pages to
 * the left of, at, and to the right of scroll position 0. onInterceptTouchEvent claims a gesture
 * once it leans horizontal past the touch slop, onTouchEvent drags the content by the finger
 * offset, and on release a swipe past 30dp moves currentIndex while the Scroller animates to that
 * page. When the animation ends, the far page is moved to the other side with a new tag and the
 * listener is told which way the pages moved, so the three children keep rolling.
 */
package org.veltarel.finance.active.tools.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

public class HorizontalFlowView extends LinearLayout {
    private Scroller scroller;
    private int touchSlop;
    private int viewWidth = 0;
    private boolean isScrolling = false;
    /**
     * Replaced by 30dp in initScroller; the 100 only applies before that runs.
     */
    private int swipeThreshold = 100;
    /**
     * downX is reset to the current point when a drag begins, so drag offsets count from there
     * rather than from touch down; startScrollX is the scroll X at that moment.
     */
    private int downX, downY, startScrollX = 0;
    /**
     * Child index of the visible page: 1 at rest, and 0 or 2 only between release and onScrollEnd.
     */
    private int currentIndex = 1;
    /**
     * Tag of the page being shown; that tag times the width is the target scroll X.
     */
    private int currentPageTag = 0;
    private OnSelectChangedListener selectChangedListener = null;
    private boolean canFlipRight = true;
    private boolean canFlipLeft = true;
    /**
     * Set once a gesture is judged horizontal, diagonal or vertical, so later moves are not judged
     * again.
     */
    private boolean directionLocked = false;
    private boolean isDragging = false;
    /**
     * Extra ancestor told to stop intercepting for the length of a gesture; set through
     * setViewGroup and separate from the direct parent.
     */
    private ViewGroup parentView;

    public HorizontalFlowView(Context context) {
        super(context);
        initScroller(context);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.parentView = viewGroup;
    }

    public HorizontalFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        setOrientation(LinearLayout.HORIZONTAL);
        // Minimum finger travel at release for a swipe to change page.
        swipeThreshold = AppUtils.dpToPx(context, 30.0F);
    }

    /**
     * Tags -1, 0 and 1 fix the start positions in onLayout, while the order of the addView calls
     * gives child indices 0, 1 and 2.
     */
    public void addPages(View preView, View nowView, View nextView) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        preView.setTag(-1);
        nowView.setTag(0);
        nextView.setTag(1);
        addView(preView, lp);
        addView(nowView, lp);
        addView(nextView, lp);
    }

    public interface OnSelectChangedListener {
        void onPageChanged(boolean next);
    }

    public void setHorizontalFlowViewSelectChangedListener(OnSelectChangedListener selectChangedListener) {
        this.selectChangedListener = selectChangedListener;
    }

    /**
     * Child 1 is the visible page whenever no animation is pending, because onScrollEnd restores
     * that order.
     */
    public View getNowSelectView() {
        return getChildAt(1);
    }

    public View getPreView() {
        return getChildAt(0);
    }

    public View getNextView() {
        return getChildAt(2);
    }

    /**
     * Right flips are swipes to the right, toward the previous page; left flips go toward the next
     * page.
     */
    public void setIsCanRightFlip(boolean isCanFlip) {
        this.canFlipRight = isCanFlip;
    }

    public void setIsCanLeftFlip(boolean isCanFlip) {
        this.canFlipLeft = isCanFlip;
    }

    public void setFlipEnabled(boolean canRight, boolean canLeft) {
        this.canFlipRight = canRight;
        this.canFlipLeft = canLeft;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int number = getChildCount();
        viewWidth = getMeasuredWidth();

        for (int index = 0; index < number; index++) {
            View children = getChildAt(index);
            if (children.getVisibility() != View.GONE) {
                try {
                    // Page n spans n times the width to n + 1 times the width; for example, with a
                    // width of 1080 a tag of -1 gives -1080 to 0.
                    int pageIndex = Integer.valueOf(String.valueOf(children.getTag()));
                    children.layout(viewWidth * (pageIndex), 0,
                            viewWidth * (pageIndex + 1),
                            children.getMeasuredHeight());
                } catch (Exception e) {
                    // A tag that is not a number falls back to page 0.
                    children.layout(viewWidth * 0, 0, viewWidth * (0 + 1),
                            children.getMeasuredHeight());
                }
            }
        }
    }

    private void onDown(MotionEvent event) {
        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        downX = (int) event.getX();
        downY = (int) event.getY();
        directionLocked = false;
        isDragging = false;
    }

    private boolean handleMove(MotionEvent event) {
        if (!directionLocked) {
            int nowX = (int) event.getX();
            int nowY = (int) event.getY();

            int dX = nowX - downX;
            int dy = nowY - downY;
            // Horizontal means x past the slop while y stays within it; vertical is the reverse;
            // diagonal means both past twice the slop. Smaller moves leave the decision open.
            boolean leanHorizontal = Math.abs(dX) > touchSlop && Math.abs(dy) < touchSlop;
            boolean leanVertical = Math.abs(dy) > touchSlop && Math.abs(dX) < touchSlop;
            boolean leanDiagonal = Math.abs(dX) > (touchSlop * 2) && Math.abs(dy) > (touchSlop * 2);

            if (leanHorizontal || leanDiagonal) {
                directionLocked = true;
                // The direction is locked either way, but a drag only starts in an allowed
                // direction; otherwise the gesture is left to the children.
                if ((dX > 0 && canFlipRight) || (dX < 0 && canFlipLeft)) {
                    // Restarting the offset here avoids a jump of the slop distance when the drag
                    // starts.
                    downX = nowX;
                    downY = nowY;
                    startScrollX = getScrollX();
                    isDragging = true;
                    return true;
                }
            } else if (leanVertical) {
                directionLocked = true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN always blocks the direct parent. Later moves keep blocking it unless right
        // flips are off and the finger has moved right, which lets the parent take that gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setParentDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getX() - downX;
                if (canFlipRight || deltaX < 0) {
                    setParentDisallowIntercept(true);
                } else {
                    setParentDisallowIntercept(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While an animation runs, gestures are not claimed here.
        if (!scroller.isFinished()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                return handleMove(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                if (isDragging) {
                    int deltaMove = (int) (x - downX);
                    // A zero offset holds the start position; otherwise the content moves against
                    // the finger. For example, a start of 0 and 200 px to the right give scroll X
                    // -200, revealing the left page.
                    if (deltaMove <= 0 && deltaMove >= 0) {
                        scrollTo(startScrollX, 0);
                    } else {
                        scrollTo(startScrollX - deltaMove, 0);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Releases parentView, then falls through to share the settle logic with cancel.
                if (parentView != null) {
                    parentView.requestDisallowInterceptTouchEvent(false);
                }
                // 继续执行 ACTION_CANCEL 的处理
            case MotionEvent.ACTION_CANCEL:
                // Only an actual drag counts. For example, with a 90 px threshold, a release 120
                // px to the right with right flips allowed moves to child 0, the previous page.
                int deltaX = isDragging ? (int) (x - downX) : 0;
                // 向右
                if (deltaX > swipeThreshold && canFlipRight) {
                    if (currentIndex > 0) {
                        currentIndex--;
                    }
                } else if (deltaX < -swipeThreshold && canFlipLeft) {
                    if (currentIndex < getChildCount() - 1) {
                        currentIndex++;
                    }
                }
                // The target comes from the child's tag rather than its index, since tags shift as
                // pages roll.
                View children = getChildAt(currentIndex);
                try {
                    currentPageTag = Integer.valueOf(String.valueOf(children.getTag()));
                } catch (Exception e) {
                } finally {
                    // Runs even if the tag can't be read, reusing the last currentPageTag in that
                    // case.
                    smoothScrollTo(viewWidth * currentPageTag, 0);
                }
                break;
        }
        return true;
    }

    private void setParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void smoothScrollTo(int x, int y) {
        int childCount = getChildCount();
        if (childCount == 0) {
            setScrollingCacheEnabled(false);
            return;
        }
        int oldX = getScrollX();
        int oldY = getScrollY();
        int dx = x - oldX;
        int dy = y - oldY;
        if (dx != 0 || dy != 0) {

            setScrollingCacheEnabled(true);
            isScrolling = true;
            // 滑动时长与滑动距离成正比，最长350ms
            float duration = Math.min((float) Math.abs(dx) / viewWidth * 350.0F, 350.0F);
            scroller.startScroll(oldX, oldY, dx, dy, (int) duration);
            invalidate();
        }
    }

    /**
     * 开启或关闭子View的绘图缓存
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.setDrawingCacheEnabled(enabled);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                }
                invalidate();
            }
        } else if (isScrolling) {
            onScrollEnd();
        }
    }

    private void onScrollEnd() {
        Logger.debug("回调返回了OnScrollEnd");
        isScrolling = false;
        int childCount = getChildCount();
        if (childCount >= 3) {
            // After moving to the previous page, child 2 goes to index 0 with a tag one below the
            // current page, so the tags stay consecutive. For example, tags -1, 0, 1 with current
            // page -1: the child tagged 1 becomes -2, giving -2, -1, 0.
            if (currentIndex == 0) {
                View preView = getChildAt(2);
                removeView(preView);
                preView.setTag(currentPageTag - 1);
                preView.layout(viewWidth * (currentPageTag - 1), 0,
                        viewWidth * (currentPageTag - 1 + 1),
                        preView.getMeasuredHeight());
                addView(preView, 0);
                currentIndex = 1;
                if (selectChangedListener != null) {
                    selectChangedListener.onPageChanged(false);
                }
            } else if (currentIndex == 2) {
                // Mirror case: child 0 moves to the end with a tag one above the current page.
                View nextView = getChildAt(0);
                removeView(nextView);
                nextView.setTag(currentPageTag + 1);
                nextView.layout(viewWidth * (currentPageTag + 1), 0,
                        viewWidth * (currentPageTag + 1 + 1),
                        nextView.getMeasuredHeight());
                addView(nextView);
                currentIndex = 1;
                if (selectChangedListener != null) {
                    selectChangedListener.onPageChanged(true);
                }
            } else if (currentIndex == 1) {
            }
        }
    }
}
