package org.veltarel.finance.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled to refresh, from the start when scrolled to the top and from
 * the end when scrolled to the bottom.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    // A view inside the scrolled content (a list's header) that must also be at its top before
    // the page can be pulled down.
    private View extraView;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setExtraView(View view) {
        extraView = view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        if (getRefreshableView().getScrollY() != 0) {
            return false;
        }
        return extraView == null || (extraView.isShown() && extraView.getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        if (child == null) {
            return true;
        }
        return scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
