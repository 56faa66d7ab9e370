package org.ellalix.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh ScrollView under the name layouts use; all of it is
 * org.veltarel.finance.pulltorefresh.PullToRefreshScrollView.
 */
public class PullToRefreshScrollView extends org.veltarel.finance.pulltorefresh.PullToRefreshScrollView {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
