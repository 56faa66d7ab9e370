/*
 * Scroll view that forwards each scroll-position change to at most one registered ScrollListener,
 * passing itself with the new and old offsets.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动监测的Scroll
 */
public class GradationScrollView extends ScrollView {
    private ScrollListener listener = null;

    public GradationScrollView(Context context) {
        super(context);
    }

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor blocks focus for descendants, so children of an inflated instance
        // cannot take focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public GradationScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.listener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener, scroll changes get only ScrollView's own handling.
        if (listener != null) {
            listener.onScrollChanged(GradationScrollView.this, x, y, oldx, oldy);
        }
    }


    /**
     * Receives x and y as the new scroll offsets and oldx and oldy as the previous ones.
     */
    public interface ScrollListener {
        void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
