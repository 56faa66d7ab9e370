/*
 * Binds a GoldInfoDetailViewModel to a screen with a title bar, failure layout, loading layout and
 * list, using the same dirty-bit scheme. Its slot order differs: the items list is local field 0
 * with bit 0x1, and the view model is local field 1 with bit 0x2. Every mask below therefore tests
 * 0x2 where the other bindings test 0x1. Bit 0x400 is the full-refresh bit.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import org.veltarel.finance.bindingcollectionadapter.BindingListViewAdapter;
import org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailItemViewModel;

public class GoldInfoDetailBinding extends GoldInfoDetailBindingBase{

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Passed to mapBindings as the id map: the titleBar id goes to slot 4, the only view found by
	 * id.
	 */
	private static final SparseIntArray includes;
	static {
		includes = new SparseIntArray();
		includes.put(org.veltarel.finance.R.id.titleBar, 4);
	}
	private long mDirtyFlags = -1L;
	// views
	private final RelativeLayout rootLayout;
	private final org.ellalix.widget.NetworkFailureLayout networkFailureLayout;
	private final org.ellalix.widget.LoadingLayout loadingLayout;

	public GoldInfoDetailBinding (DataBindingComponent bindingComponent, View root) {
		// Five slots: 0 root, 1 list, 2 failure layout, 3 loading layout, 4 title bar.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, includes));
	}
	private GoldInfoDetailBinding (DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 2
			, (org.ellalix.widget.CustomListViewCircle) bindings[1]
			, (org.ellalix.widget.TitleBar) bindings[4]
			);
		// The title bar (slot 4) is found by id, so it is not among the views whose tags are
		// cleared here.
		this.rootLayout = (android.widget.RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.networkFailureLayout = (org.ellalix.widget.NetworkFailureLayout) bindings[2];
		this.networkFailureLayout.setTag(null);
		this.loadingLayout = (org.ellalix.widget.LoadingLayout) bindings[3];
		this.loadingLayout.setTag(null);
		this.listView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 0x400 is in every mask in executeBindings, so this rewrites every view.
			mDirtyFlags = 0x400L;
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
		// Only variable id 88 is accepted.
		if (88 == variableId) {
			setViewModel((org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailViewModel viewModel) {
		// Local field 1 here, not 0; the matching dirty bit is 0x2.
		updateRegistration(1, viewModel);
		this.viewModel = viewModel;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(88);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slot 0 is the items list and slot 1 the view model, the reverse of
		// ClusteringSearchUserBinding.
		switch (localFieldId) {
			case 0 :
				return onChangeItems((android.databinding.ObservableList<org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailItemViewModel>) object, fieldId);
			case 1 :
				return onChangeViewModel((org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailViewModel) object, fieldId);
		}
		return false;
	}
	private boolean onChangeItems(android.databinding.ObservableList<org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailItemViewModel> Items, int fieldId) {
		// List changes arrive as field id 0 and set 0x1, which of the inner masks only 0x403
		// contains.
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	/**
	 * Property ids map to bits as follows: 0 to 0x2, 35 to 0x4, 77 to 0x8, 54 to 0x10, 96 to 0x20,
	 * 10 to 0x40, 34 to 0x80, 58 to 0x100, 30 to 0x200. Example: an id 77 event sets 0x8, which of
	 * the inner masks only 0x40a contains, so the pass re-reads reloadLoader and calls
	 * setItemBindingConfig alone.
	 */
	private boolean onChangeViewModel(org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailViewModel ViewModel, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		else if (fieldId == 35) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		else if (fieldId == 77) {
			synchronized(this) {
					mDirtyFlags |= 0x8L;
			}
			return true;
		}
		else if (fieldId == 54) {
			synchronized(this) {
					mDirtyFlags |= 0x10L;
			}
			return true;
		}
		else if (fieldId == 96) {
			synchronized(this) {
					mDirtyFlags |= 0x20L;
			}
			return true;
		}
		else if (fieldId == 10) {
			synchronized(this) {
					mDirtyFlags |= 0x40L;
			}
			return true;
		}
		else if (fieldId == 34) {
			synchronized(this) {
					mDirtyFlags |= 0x80L;
			}
			return true;
		}
		else if (fieldId == 58) {
			synchronized(this) {
					mDirtyFlags |= 0x100L;
			}
			return true;
		}
		else if (fieldId == 30) {
			synchronized(this) {
					mDirtyFlags |= 0x200L;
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
		org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailViewModel viewModel = this.viewModel;
		int viewModelVisibilityListView = 0;
		org.veltarel.finance.binding.command.ItemBindingConfig viewModelReloadListener = null;
		int viewModelVisibilityEmptyView = 0;
		int viewModelVisibilityNetworkFailureView = 0;
		java.lang.String viewModelEmptyString = null;
		org.veltarel.finance.bindingcollectionadapter.ItemBinding viewModelItemBindingItemBinding = null;
		int viewModelEmptyIcon = 0;
		android.databinding.ObservableList<GoldInfoDetailItemViewModel> viewModelItems = null;
		int viewModelVisibilityLoadingView = 0;
		org.veltarel.finance.binding.command.LoadMoreCommand viewModelResultLoader = null;
		org.veltarel.finance.trade.clusteringsearch.NetworkFailureHelper.RetryClickListener viewModelNetworkFailureGeneralClickListener = null;

		if ((dirtyFlags & 0x7ffL) != 0) {

				// Ids 96, 10, 34 and 58 (bits 0x20 to 0x100) re-read all five failure-layout
				// values together.
				if ((dirtyFlags & 0x5e2L) != 0) {


					if ((dirtyFlags & 0x5e2L) != 0) {
						// read viewModel.visibilityEmptyView
						viewModelVisibilityEmptyView = ((viewModel != null) ? viewModel.emptyVisibility : 0);
					}
					if ((dirtyFlags & 0x5e2L) != 0) {
						// read viewModel.visibilityNetworkFailureView
						viewModelVisibilityNetworkFailureView = ((viewModel != null) ? viewModel.retryVisibility : 0);
					}
					if ((dirtyFlags & 0x5e2L) != 0) {
						// read viewModel.emptyString
						viewModelEmptyString = ((viewModel != null) ? viewModel.emptyText : null);
					}
					if ((dirtyFlags & 0x5e2L) != 0) {
						// read viewModel.emptyIcon
						viewModelEmptyIcon = ((viewModel != null) ? viewModel.emptyImageRes : 0);
					}
					if ((dirtyFlags & 0x5e2L) != 0) {
						// read viewModel.networkFailureGeneralClickListener
						viewModelNetworkFailureGeneralClickListener = ((viewModel != null) ? viewModel.clickListener : null);
					}
				}
				// Id 35 (bit 0x4) drives the list visibility from contentVisibility.
				if ((dirtyFlags & 0x406L) != 0) {


					if ((dirtyFlags & 0x406L) != 0) {
						// read viewModel.visibilityListView
						viewModelVisibilityListView = ((viewModel != null) ? viewModel.contentVisibility : 0);
					}
				}
				// Id 77 (bit 0x8) supplies the ItemBindingConfig from reloadLoader.
				if ((dirtyFlags & 0x40aL) != 0) {


					if ((dirtyFlags & 0x40aL) != 0) {
						// read viewModel.reloadListener
						viewModelReloadListener = ((viewModel != null) ? viewModel.reloadLoader : null);
					}
				}
				// Runs on a list change (0x1), a new view model or a full refresh.
				if ((dirtyFlags & 0x403L) != 0) {

						// read viewModel.items
						viewModelItems = ((viewModel != null) ? viewModel.items : null);
						// read viewModel.itemBinding
						viewModelItemBindingItemBinding = ((viewModel != null) ? viewModel.itemBinding : null);
						// Keeps local field 0 observing whichever list the current view model
						// holds; a different list replaces the old list's listener.
						updateRegistration(0, viewModelItems);
				}
				// Id 30 (bit 0x200) drives the loading layout.
				if ((dirtyFlags & 0x602L) != 0) {


					if ((dirtyFlags & 0x602L) != 0) {
						// read viewModel.visibilityLoadingView
						viewModelVisibilityLoadingView = ((viewModel != null) ? viewModel.loadingVisibility : 0);
					}
				}
				// Id 54 (bit 0x10) supplies the load-more command from resultLoader.
				if ((dirtyFlags & 0x412L) != 0) {


					if ((dirtyFlags & 0x412L) != 0) {
						// read viewModel.resultLoader
						viewModelResultLoader = ((viewModel != null) ? viewModel.resultLoader : null);
					}
				}
		}

		if ((dirtyFlags & 0x5e2L) != 0) {

			// Arguments in order: retryVisibility, emptyVisibility, emptyImageRes, emptyText,
			// clickListener.
			org.veltarel.finance.trade.clusteringsearch.NetworkFailureHelper.bind(this.networkFailureLayout, viewModelVisibilityNetworkFailureView, viewModelVisibilityEmptyView, viewModelEmptyIcon, viewModelEmptyString, viewModelNetworkFailureGeneralClickListener);
		}
		if ((dirtyFlags & 0x602L) != 0) {

			this.loadingLayout.setVisibility(viewModelVisibilityLoadingView);
		}
		if ((dirtyFlags & 0x406L) != 0) {

			this.listView.setVisibility(viewModelVisibilityListView);
		}
		if ((dirtyFlags & 0x402L) != 0) {

			// Only a new view model or a full refresh (0x402) hands the view model itself to the
			// list.
			org.veltarel.finance.binding.adapter.listview.ListBindingAdapters.setViewModel(this.listView, viewModel);
		}
		if ((dirtyFlags & 0x40aL) != 0) {

			org.veltarel.finance.binding.adapter.listview.ListBindingAdapters.setItemBindingConfig(this.listView, viewModelReloadListener);
		}
		if ((dirtyFlags & 0x412L) != 0) {

			org.veltarel.finance.binding.adapter.listview.ListBindingAdapters.setLoadMoreCommand(this.listView, viewModelResultLoader);
		}
		if ((dirtyFlags & 0x403L) != 0) {

			// Also called on every list change, with the same list instance when only its contents
			// changed.
			org.veltarel.finance.bindingcollectionadapter.BindingCollectionAdapters.setAdapter(this.listView, viewModelItemBindingItemBinding, (java.lang.Integer) null, viewModelItems, (BindingListViewAdapter) null, 0, (BindingListViewAdapter.ItemIds) null, (BindingListViewAdapter.ItemIsEnabled) null);
		}
	}
}
