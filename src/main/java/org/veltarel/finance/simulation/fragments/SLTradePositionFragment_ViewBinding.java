/*
 * Finds the recycler view, loading layout and parent layout of a position-list fragment inside a
 * root view and stores them in its fields, failing at bind time if an id is missing or has another
 * type. unbind nulls the three fields once, and calling it again throws.
 */
package org.veltarel.finance.simulation.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class SLTradePositionFragment_ViewBinding implements Unbinder {
    private SLTradePositionFragment fragment;

    public SLTradePositionFragment_ViewBinding(SLTradePositionFragment fragment, View view) {
        this.fragment = fragment;

        fragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        fragment.mLoadingLayout = Utils.findRequiredViewAsType(view, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        fragment.mRlParent = Utils.findRequiredViewAsType(view, R.id.rl_position_parent, "field 'mRlParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SLTradePositionFragment fragment = this.fragment;
        if(fragment != null) {
            // Nulling the reference first is what sends a second unbind to the exception.
            this.fragment = null;

            fragment.mRecyclerView = null;
            fragment.mLoadingLayout = null;
            fragment.mRlParent = null;

        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
