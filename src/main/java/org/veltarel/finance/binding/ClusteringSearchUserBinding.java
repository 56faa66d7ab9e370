/*
 * Binds a ClusteringSearchUserViewModel to a list screen with loading, failure and list views,
 * using a dirty-bit scheme: property events and setViewModel set bits, and executeBindings applies
 * only the bindings whose bits are set. It observes two objects: the view model in local field 0
 * and its items list in local field 1. The list is registered during a pass, so observation
 * follows whichever list the current view model holds. Bit 0x200 is the full-refresh bit.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import org.veltarel.finance.bindingcollectionadapter.BindingListViewAdapter;

public class ClusteringSearchUserBinding extends ClusteringSearchUserBaseBinding{

	private static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * No views are looked up by id; all four are found by tag.
	 */
	private static final SparseIntArray viewsWithIds = null;
	private long mDirtyFlags = -1L;
	// views
	private final RelativeLayout contentLayout;
	private final org.ellalix.widget.NetworkFailureLayout networkFailureLayout;

	public ClusteringSearchUserBinding (DataBindingComponent bindingComponent, View root) {
		// Four slots: 0 content root, 1 list, 2 failure layout, 3 loading layout.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
	}
	private ClusteringSearchUserBinding (DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Two observed local fields: the view model and its item list.
		super(bindingComponent, root, 2
			, (org.ellalix.widget.LoadingLayout) bindings[3]
			, (org.ellalix.widget.CustomListViewCircle) bindings[1]
			);
		this.loadingLayout.setTag(null);
		this.contentLayout = (android.widget.RelativeLayout) bindings[0];
		this.contentLayout.setTag(null);
		this.networkFailureLayout = (org.ellalix.widget.NetworkFailureLayout) bindings[2];
		this.networkFailureLayout.setTag(null);
		this.listView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 0x200 is in every mask used by executeBindings, so this rewrites every view.
			mDirtyFlags = 0x200L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean variableSet = true;
		// Only variable id 28 is accepted.
		if (28 == variableId) {
			setViewModel((org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ClusteringSearchUserViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ClusteringSearchUserViewModel viewModel) {
		// Observes the new view model in local field 0 and drops the listener on the previous one.
		updateRegistration(0, viewModel);
		this.viewModel = viewModel;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(28);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local field 0 reports view model properties and local field 1 reports list changes; any
		// other slot is ignored.
		switch (localFieldId) {
			case 0 :
				return onChangeViewModel((org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ClusteringSearchUserViewModel) object, fieldId);
			case 1 :
				return onChangeItems((android.databinding.ObservableList<org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ItemViewModel>) object, fieldId);
		}
		return false;
	}
	/**
	 * Each known property id sets one bit: 35 to 0x4, 54 to 0x8, 96 to 0x10, 10 to 0x20, 34 to
	 * 0x40, 58 to 0x80, 30 to 0x100. Id 0 sets 0x1, the same bit as a new view model. Bit 0x2 is
	 * reserved for the list.
	 */
	private boolean onChangeViewModel(org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ClusteringSearchUserViewModel ViewModel, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		else if (fieldId == 35) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		else if (fieldId == 54) {
			synchronized(this) {
					mDirtyFlags |= 0x8L;
			}
			return true;
		}
		else if (fieldId == 96) {
			synchronized(this) {
					mDirtyFlags |= 0x10L;
			}
			return true;
		}
		else if (fieldId == 10) {
			synchronized(this) {
					mDirtyFlags |= 0x20L;
			}
			return true;
		}
		else if (fieldId == 34) {
			synchronized(this) {
					mDirtyFlags |= 0x40L;
			}
			return true;
		}
		else if (fieldId == 58) {
			synchronized(this) {
					mDirtyFlags |= 0x80L;
			}
			return true;
		}
		else if (fieldId == 30) {
			synchronized(this) {
					mDirtyFlags |= 0x100L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeItems(android.databinding.ObservableList<org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ItemViewModel> Items, int fieldId) {
		// Any change the list reports arrives as field id 0 and sets 0x2; of the inner masks only
		// 0x203 contains it, so only the list data is rebound.
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Snapshot and clear under the lock; changes arriving meanwhile wait for the next
			// pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		int viewModelVisibilityLoadingView = 0;
		int viewModelVisibilityNetworkFailureView = 0;
		int viewModelVisibilityListView = 0;
		org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ClusteringSearchUserViewModel viewModel = this.viewModel;
		int viewModelVisibilityEmptyView = 0;
		java.lang.String viewModelEmptyString = null;
		int viewModelEmptyIcon = 0;
		org.veltarel.finance.binding.command.LoadMoreCommand viewModelRefreshOnLoad = null;
		org.veltarel.finance.trade.clusteringsearch.NetworkFailureHelper.RetryClickListener viewModelNetworkFailureGeneralClickListener = null;
		android.databinding.ObservableList<org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ItemViewModel> viewModelItems = null;
		org.veltarel.finance.bindingcollectionadapter.ItemBinding viewModelItemBindingItemBinding = null;

		if ((dirtyFlags & 0x3ffL) != 0) {

				// Id 54 (bit 0x8): the load-more command given to the list is read from
				// retryCommand.
				if ((dirtyFlags & 0x209L) != 0) {
						// read viewModel.refreshOnLoad
						viewModelRefreshOnLoad = ((viewModel != null) ? viewModel.retryCommand : null);
				}
				// Ids 96, 10, 34 and 58 each re-read all five values passed to
				// NetworkFailureHelper.bind.
				if ((dirtyFlags & 0x2f1L) != 0) {


					if ((dirtyFlags & 0x2f1L) != 0) {
						// read viewModel.visibilityEmptyView
						viewModelVisibilityEmptyView = ((viewModel != null) ? viewModel.emptyVisibility : 0);
					}
					if ((dirtyFlags & 0x2f1L) != 0) {
						// read viewModel.visibilityNetworkFailureView
						viewModelVisibilityNetworkFailureView = ((viewModel != null) ? viewModel.errorVisibility : 0);
					}
					if ((dirtyFlags & 0x2f1L) != 0) {
						// read viewModel.emptyString
						viewModelEmptyString = ((viewModel != null) ? viewModel.emptyText : null);
					}
					if ((dirtyFlags & 0x2f1L) != 0) {
						// read viewModel.emptyIcon
						viewModelEmptyIcon = ((viewModel != null) ? viewModel.emptyImageRes : 0);
					}
					if ((dirtyFlags & 0x2f1L) != 0) {
						// read viewModel.networkFailureGeneralClickListener
						viewModelNetworkFailureGeneralClickListener = ((viewModel != null) ? viewModel.networkRetryListener : null);
					}
				}
				// Runs on a list change (0x2) as well as on a new view model or a full refresh.
				if ((dirtyFlags & 0x203L) != 0) {

						// read viewModel.itemBinding
						viewModelItemBindingItemBinding = ((viewModel != null) ? viewModel.itemBinding : null);
						// read viewModel.items
						viewModelItems = ((viewModel != null) ? viewModel.items : null);
						// Registers the list the view model now holds in local field 1, replacing
						// the old registration, so list events keep arriving after the view model
						// or its list is swapped; a null list leaves nothing observed.
						updateRegistration(1, viewModelItems);
				}
				// Id 30 (bit 0x100) drives the loading layout.
				if ((dirtyFlags & 0x301L) != 0) {


					if ((dirtyFlags & 0x301L) != 0) {
						// read viewModel.visibilityLoadingView
						viewModelVisibilityLoadingView = ((viewModel != null) ? viewModel.loadingVisibility : 0);
					}
				}
				// Id 35 (bit 0x4) drives the list visibility.
				if ((dirtyFlags & 0x205L) != 0) {


					if ((dirtyFlags & 0x205L) != 0) {
						// read viewModel.visibilityListView
						viewModelVisibilityListView = ((viewModel != null) ? viewModel.listVisibility : 0);
					}
				}
		}

		if ((dirtyFlags & 0x301L) != 0) {

			this.loadingLayout.setVisibility(viewModelVisibilityLoadingView);
		}
		if ((dirtyFlags & 0x2f1L) != 0) {

			// The failure layout gets errorVisibility, emptyVisibility, emptyImageRes, emptyText
			// and the retry listener, in that order.
			org.veltarel.finance.trade.clusteringsearch.NetworkFailureHelper.bind(this.networkFailureLayout, viewModelVisibilityNetworkFailureView, viewModelVisibilityEmptyView, viewModelEmptyIcon, viewModelEmptyString, viewModelNetworkFailureGeneralClickListener);
		}
		if ((dirtyFlags & 0x205L) != 0) {

			this.listView.setVisibility(viewModelVisibilityListView);
		}
		if ((dirtyFlags & 0x201L) != 0) {

			// Only a new view model or a full refresh (0x201) hands the view model itself to the
			// list.
			org.veltarel.finance.binding.adapter.listview.ListBindingAdapters.setViewModel(this.listView, viewModel);
		}
		if ((dirtyFlags & 0x209L) != 0) {

			org.veltarel.finance.binding.adapter.listview.ListBindingAdapters.setLoadMoreCommand(this.listView, viewModelRefreshOnLoad);
		}
		if ((dirtyFlags & 0x203L) != 0) {

			// Rebinds the list from itemBinding and items. The optional adapter, item-id and
			// enabled callbacks are passed as null, and 0 goes in the int slot.
			org.veltarel.finance.bindingcollectionadapter.BindingCollectionAdapters.setAdapter(this.listView, viewModelItemBindingItemBinding, (java.lang.Integer) null, viewModelItems, (BindingListViewAdapter) null, 0, (BindingListViewAdapter.ItemIds) null, (BindingListViewAdapter.ItemIsEnabled) null);
		}
	}
}
