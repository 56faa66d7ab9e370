/*
 * Finds the fragment's four bound views in the inflated layout and sets its fields, then sets
 * those fields back to null on unbind.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class ICBCTradeTodayCommissionFragment_ViewBinding implements Unbinder {
    private ICBCTradeTodayCommissionFragment target;

    /**
     * Each lookup is required: a missing id or a view of the wrong type makes Utils throw, with
     * the field name in the message.
     */
    public ICBCTradeTodayCommissionFragment_ViewBinding(ICBCTradeTodayCommissionFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.mLlHead = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mLlHead'", LinearLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
        target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_today_parent, "field 'mRlParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ICBCTradeTodayCommissionFragment target = this.target;
        // Clearing target here makes a second unbind throw, so each binding can be undone only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLlHead = null;
        target.mLoadingView = null;
        target.mRlParent = null;
    }
}
