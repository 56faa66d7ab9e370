/*
 * Extends BaseWebView so that vertical drags are shared with a nested scrolling parent.
 * onTouchEvent offers each move to the parent first, scrolls the page with what is left, and hands
 * back any distance the page could not take. The NestedScrollingChild methods all forward to a
 * NestedScrollingChildHelper created in init(), which every constructor calls. Separately, every
 * scroll change reports the distance between the visible bottom and the end of the content to an
 * optional ScrollListener.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.veltarel.finance.common.BaseWebView;

/**
 * 实现嵌套滑动的WebView
 */
public class NestedScrollWebView extends BaseWebView implements NestedScrollingChild {
    @SuppressWarnings("unused")
    public static final String TAG = "NestedScrollWebView";
    //嵌套滚动帮助类
    private NestedScrollingChildHelper scrollHelper;
    //Y坐标
    private int lastY;
    /*子元素和window此时刻的偏移量（可以认为是window固定的话，子元素移动的距离）*/
    private final int[] offsetInWindow = new int[2];
    //父类消耗的数组
    private final int[] consumed = new int[2];
    //嵌套滚动事件的y轴产生的增量
    private int nestedYOffset;

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The helper must exist before setNestedScrollingEnabled runs, because that override forwards
     * to it.
     */
    private void init() {
        //初始化ScrollHelper
        scrollHelper = new NestedScrollingChildHelper(this);
        //设置可以嵌套滚动
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Offsets caused by the parent's movement are applied to this copy, so the original event
        // keeps its position. On a move, this copy is what the WebView receives.
        boolean returnValue = false;
        //拷贝事件
        MotionEvent returnEvent = MotionEvent.obtain(event);
        //获取事件类型
        int action = event.getActionMasked();
        //若按下
        if (action == MotionEvent.ACTION_DOWN) {
            //重置记录的事件变更增量
            nestedYOffset = 0;
        }
        //获取触屏位于点Y位置
        int eventY = (int) event.getY();
        /*表明此次的事件和上次的Y轴增量的偏移变更*/
        event.offsetLocation(0, nestedYOffset);
        // Move trace: lastY 500 and a finger at 470 give deltaY 30. If the parent takes 10 first,
        // 20 remain; with scrollY 0 the page scrolls to 20, so dyConsumed is 20 and 0 goes back to
        // the parent. Dragging down at the top with deltaY -30 clamps newScrollY to 0, so all of
        // the -30 is passed on as dyUnconsumed.
        switch (action) {
            // A new gesture restarts tracking from this touch and asks the helper to find a parent
            // that accepts vertical nested scrolling.
            case MotionEvent.ACTION_DOWN:
                //触屏的Y坐标
                lastY = eventY;
                //滚动开始
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                // The WebView gets the original event, shifted by nestedYOffset, which was just
                // reset to 0.
                returnValue = super.onTouchEvent(event);
                break;
            //处理滚动
            case MotionEvent.ACTION_MOVE:
                //触屏位置相差距离
                int deltaY = lastY - eventY;
                /*优先让父类处理滚动事件*/
                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    //父类优先处理了，直接处理剩下的滚动距离
                    deltaY -= consumed[1];
                    //偏移位置
                    returnEvent.offsetLocation(0, offsetInWindow[1]);
                    //更新nestedYOffset
                    nestedYOffset += offsetInWindow[1];
                }
                //获取原本之前的坐标
                int oldY = getScrollY();
                //记录该坐标
                lastY = eventY - offsetInWindow[1];
                //计算内部真正需要偏移的坐标
                int newScrollY = Math.max(0, oldY + deltaY);
                //计算真正消耗的Y
                int dyConsumed = newScrollY - oldY;
                //计算父布局需要处理的滚动距离
                int dyUnconsumed = deltaY - dyConsumed;
                //分发给父类
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, offsetInWindow)) {
                    //计算偏移量
                    lastY -= offsetInWindow[1];
                    //根据偏移量增量
                    returnEvent.offsetLocation(0, offsetInWindow[1]);
                    //更新nestedYOffset
                    nestedYOffset += offsetInWindow[1];
                }
                //父类已滚动处理
                if (consumed[1] != 0 || offsetInWindow[1] != 0) {
                } else {
                    // The WebView handles the move itself only when, during this step, the parent
                    // neither consumed distance nor moved this view in the window.
                    returnValue = super.onTouchEvent(returnEvent);
                    returnEvent.recycle();
                }
                break;
            // A second finger, a lift or a cancel ends the nested scroll before the WebView sees
            // the event.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;

        }
        return returnValue;
    }

    /**
     * This and the methods below forward unchanged to scrollHelper, which returns false from the
     * dispatch calls when no parent has accepted the scroll.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        scrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Every scroll of the page, whether from touch or from code, refreshes the listener's
     * distance.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyScrollChanged();
    }

    private ScrollListener scrollListener;

    /**
     * Reports the current distance at once, so the new listener need not wait for a scroll.
     */
    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        notifyScrollChanged();
    }

    /**
     * Only clears the listener, which stops further onScroll calls.
     */
    @SuppressWarnings("unused")
    public void initSettings() {
        scrollListener = null;
    }

    /**
     * Example: a content height of 2000 at scale 1.5 gives 3000, and a 1000-high view scrolled to
     * 1500 ends at 2500, so 500 is reported. A value of 0 or less means the visible bottom has
     * reached the end of the content.
     */
    @SuppressWarnings("unused")
    public void notifyScrollChanged() {
        float contentHeight = getContentHeight() * getScale();
        float curBottom = getHeight() + getWebScrollY();
        float distanceFromBottom = contentHeight - curBottom;
        if (null != scrollListener) {
            scrollListener.onScroll(distanceFromBottom);
        }
    }

    /**
     * Implemented by callers that react to how close the page is to its end.
     */
    public interface ScrollListener {
        /**
         * 监听滚动
         *
         * @param distanceFromBottom 距离底部距离
         */
        void onScroll(float distanceFromBottom);
    }
}
