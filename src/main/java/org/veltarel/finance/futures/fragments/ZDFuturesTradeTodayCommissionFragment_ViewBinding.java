/*
 * Connects the fragment's four annotated view fields to views found in the inflated layout, and
 * clears them again on unbind. The binding holds the fragment from construction until unbind.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class ZDFuturesTradeTodayCommissionFragment_ViewBinding implements Unbinder {
    private ZDFuturesTradeTodayCommissionFragment target;

    /**
     * Each lookup is a required view with a checked type, so a missing or mistyped id fails here
     * instead of later at first use.
     */
    public ZDFuturesTradeTodayCommissionFragment_ViewBinding(ZDFuturesTradeTodayCommissionFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.mLlHead = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mLlHead'", LinearLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
        target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_today_parent, "field 'mRlParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ZDFuturesTradeTodayCommissionFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view tree.
        target.mRecyclerView = null;
        target.mLlHead = null;
        target.mLoadingView = null;
        target.mRlParent = null;
    }
}
