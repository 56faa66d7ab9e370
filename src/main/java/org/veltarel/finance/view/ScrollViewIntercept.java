/*
 * A ScrollView that, on every touch event it handles itself, tells its parent whether to stop
 * intercepting, based on a flag set from outside. The flag starts false.
 */
package org.veltarel.finance.view;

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

    public ScrollViewIntercept(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The flag is applied per event, so a change takes effect from the next event this view
        // handles; events consumed by children never reach this method.
        getParent().requestDisallowInterceptTouchEvent(interceptTouch);
        return super.onTouchEvent(ev);
    }

    public void setInterceptTouchEvent(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

}
