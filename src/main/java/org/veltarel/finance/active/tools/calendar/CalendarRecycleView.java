/*
 * Gives the pull-to-refresh recycler view the same canScroll touch gating as CalendarListView.
 * While scrolling is turned off, a gesture the parent class claims in onInterceptTouchEvent is not
 * taken from the children, and onTouchEvent declines DOWN and MOVE without calling the parent
 * class, so the gesture goes to the containing view instead.
 */
package org.veltarel.finance.active.tools.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class CalendarRecycleView extends PullToRefreshRecycleView {
    private boolean touchIntercepted = false;
    private boolean canScroll = true;

    public CalendarRecycleView(Context context) {
        super(context);
        init();
    }

    public CalendarRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture starts unclaimed; the flag is set once the parent class wants to
        // intercept.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchIntercepted = false;
        }
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (intercept) {
            touchIntercepted = true;
        }
        if (touchIntercepted && !canScroll) {
            return false;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchbyMe = false;
        // With scrolling off, DOWN marks the gesture and returns false, so standard dispatch stops
        // sending it here. UP and CANCEL in a marked gesture are declined too, and only unmarked
        // ones reach the parent class.
        if (!canScroll) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (touchIntercepted) {
                        return isTouchbyMe;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    touchIntercepted = true;
                    return isTouchbyMe;

                case MotionEvent.ACTION_MOVE:
                    return isTouchbyMe;
            }
        }
        isTouchbyMe = super.onTouchEvent(event);
        return isTouchbyMe;
    }
}
