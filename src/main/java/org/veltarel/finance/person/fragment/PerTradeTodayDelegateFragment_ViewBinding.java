/*
 * Binds the delegate fragment's recycler, network-failure and loading views from the inflated
 * layout into its fields, each as a required, type-checked lookup, and nulls them on unbind.
 */
package org.veltarel.finance.person.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.moduletrade.R;

public class PerTradeTodayDelegateFragment_ViewBinding<T extends PerTradeTodayDelegateFragment> implements Unbinder {
	protected T target;

	public PerTradeTodayDelegateFragment_ViewBinding(T target, View source) {
		this.target = target;

		// The layout id recycleView feeds the field recyclerView, so a rename on either side
		// breaks this lookup.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", PullToRefreshRecycleView.class);
		target.failureLayout = Utils.findRequiredViewAsType(source, R.id.net_fail_layout, "field 'failureLayout'", NetworkFailureLayout.class);
		target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws here, because the last step below clears the target reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.recyclerView = null;
		target.failureLayout = null;
		target.loadingLayout = null;

		this.target = null;
	}
}
