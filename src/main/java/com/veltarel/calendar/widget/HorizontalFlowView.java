/*
 * Shows three equal-width pages side by side and lets a horizontal drag move to the previous or
 * next page, recycling pages so the strip never runs out. Each child is placed at pageWidth times
 * its integer tag, and this view's own scroll offset decides which page is visible. Touch handling
 * decides the direction once per gesture, moves the scroll offset while the finger drags, and on
 * release starts a Scroller animation to the chosen page. computeScroll drives that animation, and
 * onScrollEnd then moves the far child to the other end, retags it and reports the change, so that
 * slots 0, 1 and 2 again hold the previous, current and next pages.
 */
package com.veltarel.calendar.widget;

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
    private int touchSlop; // 系统常量 - 认为是滑动的距离（方向判断用）
    private int pageWidth = 0; // Pager - 页宽
    private boolean isScrolling = false; // 是否正在滚动
    /**
     * Overwritten in init with the pixel value for 30dp, so the 100 here is only the value before
     * init runs.
     */
    private int flipThreshold = 100; // 滑动多少距离后触发翻页
    /**
     * Scroll offset at the moment a horizontal drag is accepted; each move scrolls relative to it.
     */
    private int scrollStartX = 0; // 开始滑动的 X 轴偏移（计算偏移值用）

    private int currentIndex = 1; // 当前 Pager 内部 View 位置（只能是 0、1、2 中的一个，表示前中后 View）
    private int selectedTag = 0; // 目标 View 的 Tag
    private SelectChangedListener selectListener = null; // Select Change Listener
    private int downX; // DownX
    private int downY; // DownY
    /**
     * Optional outer container that is told not to intercept from ACTION_DOWN until ACTION_UP, in
     * addition to the direct parent handled in dispatchTouchEvent.
     */
    private ViewGroup viewGroup;

    private boolean canFlipRight = true;//是否可往左、往右滑
    private boolean canFlipLeft = true;

	private boolean isDirectionDecided = false;//已经判断了滑动的方向
    private boolean isHorizontalDrag = false;//水平方向的滑动


    public HorizontalFlowView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * 初始化 - 获取系统值
     */
    private void init(Context context) {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(HORIZONTAL);

        flipThreshold = AppUtils.dpToPx(context, 30f);
    }

    /**
     * 添加子VIEW
     */
    public void addViews(View left, View middle, View right) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Tags are page numbers that onLayout multiplies by pageWidth, so the middle page sits at
        // scroll offset 0 and the others one page to either side.
        left.setTag(-1);
        middle.setTag(0);
        right.setTag(1);
        addView(left, lp);
        addView(middle, lp);
        addView(right, lp);
    }

    /**
     * 设置监听器
     */
    public void setHorizontalFlowViewSelectChangedListener(SelectChangedListener listener) {
        selectListener = listener;
    }

    public View getNowSelectView() {
        // Slot 1 is the current page only after onScrollEnd has reordered the children; during a
        // release animation it still holds the page being left.
        return this.getChildAt(1);
    }

    
    public View getPreView() {
        return this.getChildAt(0);
    }

    
    public View getNextView() {
        return this.getChildAt(2);
    }

    /**
     * 设置是否允许向右翻
     */
    public void setIsCanRightFlip(boolean isCanRightFlip) {
        // Right means the finger moves right, which brings the previous page (the lower tag) into
        // view.
        canFlipRight = isCanRightFlip;
    }

    /**
     * 设置是否允许向左滑动
     */
    public void setIsCanLeftFlip(boolean isCanLeftFlip) {
        // Left means the finger moves left, toward the next page.
        this.canFlipLeft = isCanLeftFlip;
    }

    /**
     * 设置是否允许翻滚
     */
    public void setFlipEnabled(boolean right, boolean left) {
        this.canFlipRight = right;
        this.canFlipLeft = left;
    }

    /**
     * 测量大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is measured with this view's own specs, so each one is as wide as the
            // whole view instead of a share of it.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        pageWidth = getMeasuredWidth();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int tag = 0;
                try {
                    // A missing or non-numeric tag falls back to page 0; with pageWidth 1080 a
                    // child tagged -1 spans -1080 to 0 and one tagged 1 spans 1080 to 2160.
                    tag = Integer.valueOf(String.valueOf(child.getTag()));
                } catch (Exception e) {
                    tag = 0;
                } finally {
                    child.layout(pageWidth * tag, 0, pageWidth * (tag + 1), child.getMeasuredHeight());
                }

            }
        }
    }

    /**
     * 当按下时
     */
    private void onDown(MotionEvent ev) {
        if (viewGroup != null) {
            viewGroup.requestDisallowInterceptTouchEvent(true);
        }

        downX = (int) ev.getX();
        downY = (int) ev.getY();
        isDirectionDecided = false;
        isHorizontalDrag = false;
    }

    /**
     * 判断滑动方向
     * @return 是否开始水平拖动
     */
    private boolean checkDirection(MotionEvent ev){
        if(!isDirectionDecided){
            final int evX = (int) ev.getX();
            final int evY = (int) ev.getY();
            final int deltaX = evX - downX;
            final int deltaY = evY - downY;

            // A move must pass touchSlop on one axis while staying under it on the other; a
            // diagonal move past twice the slop on both axes counts as horizontal, and a move that
            // fits no case leaves the direction undecided for the next event.
            boolean isVertical =  Math.abs(deltaY) > touchSlop &&
                    Math.abs(deltaX) < touchSlop;

            boolean isHorizontal =  Math.abs(deltaX) > touchSlop &&
                    Math.abs(deltaY) < touchSlop;

            boolean isScaling =  Math.abs(deltaX) > touchSlop*2 &&
                    Math.abs(deltaY)  > touchSlop*2;

            if(isHorizontal||isScaling){
                isDirectionDecided = true;
                // A positive deltaX is a drag to the right, accepted only when canFlipRight is
                // set; a blocked direction still ends the decision, so the rest of the gesture is
                // ignored.
                boolean needRecord = deltaX > 0 && canFlipRight || deltaX < 0 && canFlipLeft;
                if(needRecord){
                    // Moving the reference point here makes the page follow the finger from where
                    // the drag was recognized instead of jumping by the slop distance.
                    downX = evX;
                    downY = evY;

                    scrollStartX = getScrollX();
			        isHorizontalDrag = true; //水平方向的移动
                    return true;
                }

                return false;
            }else if(isVertical){
                isDirectionDecided = true;
                return false;
            }


        }

        return false;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                requestParentDisallow(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The parent may intercept only when right flips are disabled and the finger is at
                // or right of downX; e.g. canFlipRight false, downX 100 and x 150 let the parent
                // take the move.
                boolean disallow = (!canFlipRight && !(ev.getX() - downX < 0))?false:true;
                requestParentDisallow(disallow);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a page animation runs, nothing is intercepted and events go to the children.
        if (!scroller.isFinished()) {
            return false;
        }
        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:

                // Returning true once a horizontal drag starts sends the rest of the gesture to
                // onTouchEvent.
                return checkDirection(ev);
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch; later moves then come straight here, which
                // is why ACTION_MOVE repeats the direction check.
                onDown(ev);


                break;
            case MotionEvent.ACTION_UP:
                if (viewGroup != null) {
                    viewGroup.requestDisallowInterceptTouchEvent(false);
                }
                // 继续执行 ACTION_CANCEL 的处理
            case MotionEvent.ACTION_CANCEL:
                // Without an accepted horizontal drag the offset is 0, so the release just
                // animates back to the current page.
                int deltaX = isHorizontalDrag ? (int) (x - downX) : 0;

                // Example with a 90px threshold: a +120px drag with canFlipRight moves
                // currentIndex from 1 to 0, a -120px drag with canFlipLeft moves it to 2, and a
                // 60px drag keeps 1.
                if (deltaX > flipThreshold && canFlipRight) {
                    if (currentIndex > 0) {
                        currentIndex--;
                    }

                } else if (deltaX < -flipThreshold && canFlipLeft) {
                    if (currentIndex < getChildCount() - 1) {
                        currentIndex++;
                    }
                }

                View targetView = getChildAt(currentIndex);
                try {
                    // The target's tag is its page number; from tag 0 a flip back gives
                    // selectedTag -1 and a target of -pageWidth. If the tag cannot be parsed,
                    // selectedTag keeps its last value.
                    selectedTag = Integer.valueOf(String.valueOf(targetView.getTag()));
                } catch (Exception e) {
                } finally {
                    scrollToOffset(pageWidth * selectedTag, 0);
                }

                break;
            case MotionEvent.ACTION_MOVE:

                checkDirection(ev);
                if(isHorizontalDrag){
                    deltaX = (int) (x - downX);
                    if (deltaX > 0 || deltaX < 0) {
                        // Scrolling opposite to the finger moves the content with it: from
                        // scrollStartX 0, a +200px drag gives scroll X -200 and reveals the left
                        // page.
                        scrollTo(scrollStartX - deltaX, 0);
                    }else{
                        scrollTo(scrollStartX, 0);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 请求父布局是否拦截触摸事件
     */
    private void requestParentDisallow(boolean disallow) {
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * 滚动到偏移位置
     */
    private void scrollToOffset(int offsetX, int offsetY) {
        if (getChildCount() == 0) {
            setScrollingCacheEnabled(false);
            return;
        }
        int dx = offsetX - getScrollX();
        int dy = offsetY - getScrollY();
        // No distance starts no animation and leaves isScrolling false, so onScrollEnd does not
        // run.
        if (dx == 0 && dy == 0) {
            return;
        }
        setScrollingCacheEnabled(true);
        isScrolling = true;
        // 滚动时长按距离占页宽的比例计算，最长 350ms
        final int duration = (int) Math.min(Math.abs(dx) / (float) pageWidth * 350.0f, 350.0f);
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);

        invalidate();
    }

    /**
     * 设置滚动缓存
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.setDrawingCacheEnabled(enabled);
            }
        }
    }

    /**
     * 计算滚动
     */
    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current position and invalidates again; the first
        // call after it finishes runs onScrollEnd once, since isScrolling is then cleared.
        if (!scroller.isFinished() && (scroller.computeScrollOffset())) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
            invalidate();
        } else if (isScrolling) {
            onScrollEnd();
        }
    }

    /**
     * 当滚动结束时
     */
    private void onScrollEnd() {
        Logger.logDebug("回调返回了OnScrollEnd");
        isScrolling = false;
        // Recycling needs all three pages; with fewer, only the flag is reset.
        if (getChildCount() < 3) {
            return;
        }

        View targetView ;

        if (currentIndex == 0) { // 向前滑动（1变成0）
            // After flipping back, the old next page is moved to slot 0 as the new previous page:
            // with selectedTag -1 and pageWidth 1080 it gets tag -2 and spans -2160 to -1080.
            targetView = getChildAt(2);
            removeView(targetView);
            targetView.setTag(selectedTag - 1);
            targetView.layout(pageWidth * (selectedTag - 1), 0, pageWidth * selectedTag, targetView.getMeasuredHeight());
            addView(targetView, 0);
            // Resetting to 1 keeps slot 1 as the current page for the next gesture and for
            // getNowSelectView.
            currentIndex = 1;
            if (selectListener != null) {
                selectListener.onSelectChanged(false);
            }
        } else if (currentIndex == 2) { // 向后滑动（1变成2）
            // After flipping forward, the old previous page moves to the end as the new next page;
            // selectedTag 1 gives it tag 2, spanning 2160 to 3240.
            targetView = getChildAt(0);
            removeView(targetView);
            targetView.setTag(selectedTag + 1);
            targetView.layout(pageWidth * (selectedTag + 1), 0, pageWidth * (selectedTag + 2), targetView.getMeasuredHeight());
            addView(targetView);
            currentIndex = 1;
            if (selectListener != null) {
                selectListener.onSelectChanged(true);
            }
        } else if (currentIndex == 1) { // 中

        }

    }

    /**
     * 选框选择变化监听器
     */
    public interface SelectChangedListener {
        /**
         * 选择变化
         *
         * @param isRight 是否切换到了后一个 View
         */
        void onSelectChanged(boolean isRight);
    }
}
