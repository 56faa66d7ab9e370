package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.ellalix.log.Logger;

/*
 * Description: 自定义ViewPager,子View请求不拦截事件时,向左的水平滑动仍由ViewPager拦截
 */
public class NQViewPager extends ViewPager {

    //手指按下的X,Y位置坐标, 为了便于判断手指在水平方向移动的距离,和垂直方向移动的距离
    private int downX, downY;

    //子View是否请求了不拦截事件
    private boolean disallowIntercept;

    public NQViewPager(Context context) {
        super(context);
    }

    public NQViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 当子View请求Parent View 不拦截事件的时候,记录该请求
     *
     * @param disallowIntercept 是否不拦截
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // The last value is kept so onInterceptTouchEvent can read it. super still applies the
        // framework flag, which makes ViewGroup skip onInterceptTouchEvent for non-DOWN events
        // while it is true.
        this.disallowIntercept = disallowIntercept;
    }

    /**
     * 当前的所有事件都在这传递
     *
     * @param ev MotionEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.logVerbose("TestAAA", "=NQViewPager==dispatchTouchEvent===");
        // Down coordinates are recorded in dispatch on every gesture, before any child or
        // intercept logic runs, so the later move deltas are always measured from this gesture's
        // own down point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = (int) ev.getX();
            this.downY = (int) ev.getY();
        } else {
            // The flag is set back to false when a gesture ends, so a child's request only lasts
            // for one gesture.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                //还原初始状态
                downX = 0;
                downY = 0;
                disallowIntercept = false;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && disallowIntercept) {
            float moveX = ev.getX() - downX;
            float moveY = ev.getY() - downY;
            if (Math.abs(moveX) > Math.abs(moveY) && moveX < 0) {
                super.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger.logVerbose("TestAAA", "=NQViewPager==dispatchTouchEvent===");
        // The check runs while the child's request not to intercept is in effect in this
        // gesture. The field starts as false and is reset to false.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && disallowIntercept) {
            float moveX = ev.getX() - downX;
            float moveY = ev.getY() - downY;
            //水平方向移动的距离大于垂直方向移动的距离,且向左滑动时拦截
            if (Math.abs(moveX) > Math.abs(moveY) && moveX < 0) {
                Logger.logVerbose("TestAAA", "=NQViewPager==onInterceptTouchEvent==true=");
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
