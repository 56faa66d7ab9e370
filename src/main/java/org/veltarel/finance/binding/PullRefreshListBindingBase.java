/*
 * Holds five views of a pull-to-refresh list screen and two protected variable slots for
 * subclasses; the constructor assigns only the views.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.veltarel.finance.active.markets.QuoteListAdapter;
import org.veltarel.finance.followfans.MarketItemViewModel;

public abstract class PullRefreshListBindingBase extends ViewDataBinding{

	public final ImageView imageView;
	public final org.ellalix.widget.NetworkFailureLayout networkFailureLayout;
	public final org.ellalix.widget.LoadingLayout loadingLayout;
	public final org.ellalix.widget.pulltorefresh.PullToRefreshListView listView;
	public final TextView titleText;
	/**
	 * Neither variable is set here; both stay null until a subclass assigns them.
	 */
	protected MarketItemViewModel viewModel;
	protected QuoteListAdapter listViewModel;

	protected PullRefreshListBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
		, ImageView imageView
		, org.ellalix.widget.NetworkFailureLayout networkFailureLayout
		, org.ellalix.widget.LoadingLayout loadingLayout
		, org.ellalix.widget.pulltorefresh.PullToRefreshListView listView
		, TextView titleText
		) {
		// localFieldCount is passed through to size the base's table of observed objects.
		super(bindingComponent, root, localFieldCount);
		this.imageView = imageView;
		this.networkFailureLayout = networkFailureLayout;
		this.loadingLayout = loadingLayout;
		this.listView = listView;
		this.titleText = titleText;
	}
}
