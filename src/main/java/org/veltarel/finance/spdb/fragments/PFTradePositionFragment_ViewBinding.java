/*
 * Looks up a position-list fragment's recycler view, loading layout and parent layout by id and
 * stores them on the fragment. unbind nulls those three fields and the stored target, and it
 * throws if it is called a second time.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class PFTradePositionFragment_ViewBinding implements Unbinder {
    private PFTradePositionFragment target;

    public PFTradePositionFragment_ViewBinding(PFTradePositionFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type throws at bind time, with the quoted field name
        // in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mRlParentl = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mRlParentl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PFTradePositionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadingLayout = null;
        target.mRlParentl = null;
    }
}
