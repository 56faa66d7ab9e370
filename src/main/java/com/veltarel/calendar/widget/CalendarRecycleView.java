/*
 * Extends the pull-to-refresh list so that its scrolling can be switched off at runtime. The
 * intercepted flag, reset on each ACTION_DOWN, records whether the current gesture has been
 * claimed by the list. While scrolling is disabled, both interception and touch handling refuse
 * the gesture, which leaves the events with child views.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class CalendarRecycleView extends PullToRefreshRecycleView {
    private boolean intercepted = false;

    private boolean scrollEnabled = true;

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

    public void setCanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        //每次DOWN的时候，都置为false
        if (MotionEvent.ACTION_DOWN == e.getAction()) {
            // Each new gesture starts out unclaimed, so a claim from the previous gesture cannot
            // carry over.
            intercepted = false;
        }
        boolean rtn = super.onInterceptTouchEvent(e);
        if (rtn) {
            intercepted = true;
        }
        // 禁止滚动时不拦截已被拦截的手势
        if (!intercepted || scrollEnabled) {
            // The parent's decision is passed through unless scrolling is disabled and this
            // gesture has been claimed; in that case, returning false keeps the gesture with the
            // children.
            return rtn;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on ACTION_DOWN tells Android that this view will not handle
                    // the gesture, so the rest of the gesture is not delivered here as touch
                    // events.
                    intercepted = true;
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A gesture that was not claimed falls through to the superclass on release or
                    // cancel, so it still gets normal cleanup.
                    if (intercepted) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    return false;
            }
        }
        return super.onTouchEvent(event);
    }

    public void init() {

    }
}
