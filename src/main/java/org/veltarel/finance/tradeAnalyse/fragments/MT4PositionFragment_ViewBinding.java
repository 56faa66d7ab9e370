/*
 * Binds MT4PositionFragment's recycler view, loading overlay and parent layout from the inflated
 * view, and clears them on unbind. The constructor performs the lookups, and unbind clears the
 * fields once.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class MT4PositionFragment_ViewBinding implements Unbinder {
    private MT4PositionFragment target;
    
    public MT4PositionFragment_ViewBinding(MT4PositionFragment target, View source) {
        this.target = target;
        // A missing id or a view of another type makes the lookup throw, with the field named in
        // the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
            PullToRefreshRecycleView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'",
            LoadingLayout.class);
        target.mRlParentl = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mRlParentl'",
            RelativeLayout.class);
    }
    
    @Override
    public void unbind() {
        MT4PositionFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one cleared the target reference.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        
        target.mRecyclerView = null;
        target.mLoadingLayout = null;
        target.mRlParentl = null;
    }
}
