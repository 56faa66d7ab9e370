/*
 * Stops an app bar fling as soon as the user presses on it again, and keeps the nested scroll
 * events that follow from moving the app bar until that nested scroll ends. onInterceptTouchEvent
 * delegates to handleInterceptTouch. handleInterceptTouch sets mBlockScroll from mFlinging and, on
 * a press, aborts the scroller read by reflection. onNestedPreScroll marks mFlinging when a
 * non-touch scroll arrives. Both nested scroll callbacks skip the parent while mBlockScroll is
 * set, and onStopNestedScroll clears both flags, which ends the cycle.
 */
package org.veltarel.finance.widget;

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
 * AppbarLayoutFlingBehavior
 */

public class AppbarLayoutFlingBehavior extends AppBarLayout.Behavior {

    /**
     * Set when a non-touch nested pre-scroll arrives and cleared only when the nested scroll
     * stops.
     */
    private boolean mFlinging = false;
    /**
     * Recomputed on every intercepted event; while it is true the parent's nested scroll handling
     * is skipped.
     */
    private boolean mBlockScroll = false;


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {

        return handleInterceptTouch(parent, child, ev);

    }

    public AppbarLayoutFlingBehavior() {
    }

    public AppbarLayoutFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean handleInterceptTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Reset first so that a press outside a fling never keeps a block left from an earlier
        // event.
        mBlockScroll = false;
        if (mFlinging) {
            // fling 过程中再次按下时，阻止后续的嵌套滚动
            mBlockScroll = true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // 按下时通过反射取得 scroller 并停止正在进行的 fling
            Object flingRunnable = getScroller();
            // The lookup returns null when neither field can be read, and the type check keeps a
            // field of another type from being cast.
            if (flingRunnable != null && (flingRunnable instanceof OverScroller)) {
                ((OverScroller) flingRunnable).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, int dx, int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {// 非触摸（fling）产生的滚动
            mFlinging = true;
        }
        if (!mBlockScroll) {

            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                               View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        if (!mBlockScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed,
                    dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        mFlinging = false;
        mBlockScroll = false;
    }

    /**
     * Reads the scroller field declared two classes above this one, trying the name mScroller
     * first and then the name a. Each failure is logged, and null is returned when both lookups
     * fail.
     */
    private Object getScroller() {
        Field f;
        Object v = null;
        try {
            f = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            f.setAccessible(true);
            v = f.get(this);
        } catch (Exception e) {
            Logger.d("FlingBehavior", e.getMessage());
            try {
                f = this.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                f.setAccessible(true);
                v = f.get(this);
            } catch (Exception e2) {
                Logger.d("FlingBehavior", e.getMessage());
                e2.printStackTrace();

            }
        }
        return v;
    }
}
