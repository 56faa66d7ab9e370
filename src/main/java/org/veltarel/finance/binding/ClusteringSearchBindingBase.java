/*
 * Declares the view references and the view-model slot that the search screen binding uses. The
 * subclass constructor supplies every view, and the data binding base receives the root and the
 * count of observed fields.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.veltarel.finance.trade.clusteringsearch.ClusteringSearchViewModel;

public abstract class ClusteringSearchBindingBase extends ViewDataBinding{

	/**
	 * Each view field is final and assigned once, in parameter order; the subclass fills them from
	 * fixed bindings slots (recordView 1, searchEditText 4, recordViewTwo 2, and so on).
	 */
	public final org.veltarel.finance.view.ClusteringSearchRecordView recordView;
	public final org.veltarel.finance.view.SearchEditText searchEditText;
	public final org.veltarel.finance.view.ClusteringSearchRecordView recordViewTwo;
	public final org.ellalix.widget.LoadingLayout loadingLayout;
	public final org.ellalix.widget.NetworkFailureLayout networkFailureLayout;
	/**
	 * Filled from the rl_search slot (10), not from the layout root, which the subclass keeps in
	 * its own field.
	 */
	public final RelativeLayout rootLayout;
	public final org.ellalix.widget.TabScrollButton tabScrollButton;
	public final TextView titleText;
	public final android.view.View viewTop;
	public final android.support.v4.view.ViewPager viewPager;
	/**
	 * Written by the subclass's setViewModel and read on each binding pass; null until set.
	 */
	protected ClusteringSearchViewModel viewModel;

	protected ClusteringSearchBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
		, org.veltarel.finance.view.ClusteringSearchRecordView recordView
		, org.veltarel.finance.view.SearchEditText searchEditText
		, org.veltarel.finance.view.ClusteringSearchRecordView recordViewTwo
		, org.ellalix.widget.LoadingLayout loadingLayout
		, org.ellalix.widget.NetworkFailureLayout networkFailureLayout
		, RelativeLayout rootLayout
		, org.ellalix.widget.TabScrollButton tabScrollButton
		, TextView titleText
		, android.view.View viewTop
		, android.support.v4.view.ViewPager viewPager
		) {
		// localFieldCount sizes the base's table of observed objects; the subclass passes 1.
		super(bindingComponent, root, localFieldCount);
		this.recordView = recordView;
		this.searchEditText = searchEditText;
		this.recordViewTwo = recordViewTwo;
		this.loadingLayout = loadingLayout;
		this.networkFailureLayout = networkFailureLayout;
		this.rootLayout = rootLayout;
		this.tabScrollButton = tabScrollButton;
		this.titleText = titleText;
		this.viewTop = viewTop;
		this.viewPager = viewPager;
	}
}
