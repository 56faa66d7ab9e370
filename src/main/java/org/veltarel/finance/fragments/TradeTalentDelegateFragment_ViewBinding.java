/*
 * Looks up the fragment's pull-to-refresh list, failure layout and loading layout by id in the
 * inflated view and assigns them to its fields. unbind nulls them and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package org.veltarel.finance.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.moduletrade.R;

public class TradeTalentDelegateFragment_ViewBinding<T extends TradeTalentDelegateFragment> implements Unbinder {
    protected T target;

    public TradeTalentDelegateFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has another type, and the error names
        // the field.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.pullReresh, "field 'refreshLayout'", PullToRefreshRecycleView.class);
        target.failureLayout = Utils.findRequiredViewAsType(source, R.id.netFailLayout, "field 'failureLayout'", NestedNetworkFailureLayout.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingLayout.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing this.target, so the fields can still be nulled
        // afterwards.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.failureLayout = null;
        target.loading = null;
    }
}
