/*
 * Connects the three view fields of PerTradeTodayRecordFragment to views found in a source View,
 * and later releases them, following the ButterKnife Unbinder contract.
 */
package org.veltarel.finance.person.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.moduletrade.R;

public class PerTradeTodayRecordFragment_ViewBinding<T extends PerTradeTodayRecordFragment> implements Unbinder {
    protected T target;

    public PerTradeTodayRecordFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the expected type; the quoted name labels
        // the field in the failure message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", PullToRefreshRecycleView.class);
        target.failureLayout = Utils.findRequiredViewAsType(source, R.id.net_fail_layout, "field 'failureLayout'", NetworkFailureLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so unbind may be called only once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.failureLayout = null;
        target.loadingLayout = null;

        this.target = null;
    }
}
