/*
 * Wraps ScrollView so that each scroll position change is passed on, after the base class has
 * handled it, to at most one registered listener. Setting a new listener replaces the old one, and
 * setting null stops the callbacks.
 */
package org.veltarel.finance.simulation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CompatibleScrollView extends ScrollView {

    private ScrollChangeListener scrollListener;

    public CompatibleScrollView(Context context) {
        super(context);
    }

    public CompatibleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatibleScrollView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setScrollChangeListener(ScrollChangeListener scrolllistener) {
        this.scrollListener = scrolllistener;
    }

    public interface ScrollChangeListener {

        /**
         * Receives the new and previous horizontal and vertical scroll offsets, in the same order
         * as onScrollChanged.
         */
        public void onScrolled(int l, int t, int oldl, int oldt);
    }
}
