/*
 * ScrollView that, on each touch event it handles, asks its ancestors to stop or resume
 * intercepting touches according to a flag set from outside.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewIntercept extends ScrollView {
    boolean interceptTouch;

    public ScrollViewIntercept(Context context) {
        super(context);
    }

    public ScrollViewIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewIntercept(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With the flag true, parent views leave the rest of the gesture to this view; false lets
        // them intercept again.
        getParent().requestDisallowInterceptTouchEvent(interceptTouch);
        return super.onTouchEvent(ev);
    }

    public void setInterceptTouchEvent(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
