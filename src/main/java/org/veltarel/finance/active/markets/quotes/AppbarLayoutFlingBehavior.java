/*
 * Extends the app bar's drag behavior so that a touch during a fling stops the fling and keeps the
 * app bar from moving until that nested scroll ends. onNestedPreScroll records when a non-touch
 * scroll, a fling, is in progress; the next intercepted touch turns that into skipScroll, which
 * makes both nested scroll callbacks skip the default handling. A down event also aborts the
 * scroller read by reflection. onStopNestedScroll clears both flags for the next gesture.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

import org.ellalix.log.Logger;

/**
 * Title：appbar快速滑动行为控制
 */
public class AppbarLayoutFlingBehavior extends AppBarLayout.Behavior {

    //记录当前的滑动操作是否是惯性动作
    private boolean flinging = false;
    //跳过后续的appbar拉伸缩小操作
    private boolean skipScroll = false;

    public AppbarLayoutFlingBehavior() {
        super();
    }

    public AppbarLayoutFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // skipScroll is recomputed on every intercepted event, so it stays set only while flinging
        // is still true.
        skipScroll = false;
        if (flinging)
            skipScroll = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //停止惯性滑动
            Object scroller = getScroller();
            // getScroller returns null when neither field is found; the down event then only
            // passes through to the default handling.
            if (scroller != null && scroller instanceof OverScroller) {
                ((OverScroller) scroller).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        //记录当前滑动操作是否是惯性滑动
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flinging = true;
        }
        if (!skipScroll) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target,
                                          int dxConsumed, int dyConsumed, int dxUnconsumed,
                                          int dyUnconsumed, int type) {
        if (!skipScroll)
            super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(parent, abl, target, type);
        flinging = false;
        skipScroll = false;
    }

    /**
     * Reads the scroller field of the class two levels above this one, first by the name
     * mScroller, then by the name a; returns null if both lookups fail.
     */
    private Object getScroller() {
        Object scroller = null;
        try {
            //先按原成员变量名取，失败后再按混淆后的名称取
            Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = field.get(this);
        } catch (Exception e) {
            Logger.d("FlingBehavior", e.getMessage());
            try {
                Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                field.setAccessible(true);
                scroller = field.get(this);
            } catch (Exception e1) {
                Logger.d("FlingBehavior", e.getMessage());
                e1.printStackTrace();
            }
        }
        return scroller;
    }

}
