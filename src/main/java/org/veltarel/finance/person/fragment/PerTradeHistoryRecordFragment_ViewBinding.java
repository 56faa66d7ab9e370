/*
 * Binds the record fragment's list, date picker, loading and failure views into its fields, and
 * routes clicks on the network-failure button to the fragment's onClick through a debouncing
 * listener. unbind nulls every field and detaches that listener, so the released fragment gets no
 * further clicks.
 */
package org.veltarel.finance.person.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.moduletrade.R;
import org.veltarel.finance.widget.datepicker.DatePickerLayout;

public class PerTradeHistoryRecordFragment_ViewBinding<T extends PerTradeHistoryRecordFragment> implements Unbinder {
	protected T target;

	/**
	 * Held so unbind can remove the click listener from the same view after the target's fields
	 * are nulled.
	 */
	private View btnNetView;

	public PerTradeHistoryRecordFragment_ViewBinding(final T target, View source) {
		this.target = target;

		target.pullToRefreshRecycleView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'pullToRefreshRecycleView'", PullToRefreshRecycleView.class);
		target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
		target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
		target.llyNetworFailure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetworFailure'", LinearLayout.class);
		View view;
		// Looked up as a plain View first because the one view backs both the btnNet field and the
		// click binding; the description names both in the error thrown when the id is missing.
		view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNet' and method 'onClick'");
		target.btnNet = Utils.castView(view, R.id.btn_network_failure, "field 'btnNet'", Button.class);
		btnNetView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.pullToRefreshRecycleView = null;
		target.datePickerLayout = null;
		target.loadingView = null;
		target.llyNetworFailure = null;
		target.btnNet = null;

		// Without this, the view would keep a listener that points back to the fragment.
		btnNetView.setOnClickListener(null);
		btnNetView = null;

		this.target = null;
	}
}
