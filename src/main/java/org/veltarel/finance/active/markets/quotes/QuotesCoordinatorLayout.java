/*
 * A CoordinatorLayout whose interception of move events can be switched off with
 * setIsIntercept(false), and which reports the start and end of touch drags to an optional
 * ScrollListener. The switch turns back on at each ACTION_DOWN in dispatchTouchEvent, so turning
 * it off lasts only until the next gesture begins.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class QuotesCoordinatorLayout extends CoordinatorLayout {
    public QuotesCoordinatorLayout(Context context) {
        super(context);
    }

    private boolean interceptEnabled = true;

    public QuotesCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsIntercept(boolean enabled) {
        interceptEnabled = enabled;
    }


    private ScrollListener scrollListener;

    public interface ScrollListener {
        public void onStateChanged(CoordinatorLayout layout, int state);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With interception off, move events return false so that they keep flowing to the
        // children; down, up and other events still go through the parent logic.
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
            if (interceptEnabled)
                return super.onInterceptTouchEvent(ev);
            else
                return interceptEnabled;
        else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // dispatchTouchEvent runs before onInterceptTouchEvent for the same event, so each new
        // gesture starts with interception on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setIsIntercept(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tracks whether state 1 has already been reported for the current gesture.
     */
    private boolean dragging = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // State 1 is reported once, on the first down or move of a drag. State 0 is reported
            // on up or cancel.
            if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (!dragging)
                    scrollListener.onStateChanged(this, 1);
                dragging = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                dragging = false;

                scrollListener.onStateChanged(this, 0);
            }
        }
        return super.onTouchEvent(ev);
    }
}
