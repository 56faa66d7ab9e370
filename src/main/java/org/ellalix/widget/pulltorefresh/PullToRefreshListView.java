package org.ellalix.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh ListView under the name layouts use; all of it is
 * org.veltarel.finance.pulltorefresh.PullToRefreshListView.
 */
public class PullToRefreshListView extends org.veltarel.finance.pulltorefresh.PullToRefreshListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
