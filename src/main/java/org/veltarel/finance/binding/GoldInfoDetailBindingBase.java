/*
 * Holds the list and title bar views for the gold detail binding, plus the view-model slot that
 * its subclass writes.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailViewModel;

public abstract class GoldInfoDetailBindingBase extends ViewDataBinding{

	public final org.ellalix.widget.CustomListViewCircle listView;
	public final org.ellalix.widget.TitleBar titleBar;
	/**
	 * Null until the subclass's setViewModel assigns it.
	 */
	protected GoldInfoDetailViewModel viewModel;

	protected GoldInfoDetailBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
		, org.ellalix.widget.CustomListViewCircle listView
		, org.ellalix.widget.TitleBar titleBar
		) {
		super(bindingComponent, root, localFieldCount);
		this.listView = listView;
		this.titleBar = titleBar;
	}
}
