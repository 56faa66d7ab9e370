/*
 * Connects a ClusteringSearchViewModel to the search screen's views. Each change is recorded as a
 * bit in mDirtyFlags and applied on the next executeBindings pass; setViewModel and
 * onChangeViewModel only set bits and ask for a rebind. executeBindings takes and clears the bits
 * under the object lock, reads just the view-model fields whose bits are set, and pushes them into
 * the views. Bits 0x1 (view model set or replaced) and 0x800 (full refresh from invalidateAll) are
 * in every mask, so either one rewrites every view. Two small listener classes forward view
 * callbacks to the current view model.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.veltarel.finance.trade.clusteringsearch.ClusteringSearchViewModel;

public class ClusteringSearchBinding extends ClusteringSearchBindingBase{

	private static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Views found by resource id rather than by tag, with their slot in the bindings array:
	 * view_top goes to slot 9 and rl_search to slot 10, which the private constructor casts to
	 * viewTop and rootLayout.
	 */
	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(org.veltarel.finance.R.id.view_top, 9);
		viewsWithIds.put(org.veltarel.finance.R.id.rl_search, 10);
	}
	/**
	 * Created lazily on the first pass that has a non-null view model, then reused on every later
	 * pass; each pass only repoints it at the current view model.
	 */
	private SearchClickListener searchClickListener;
	private SearchEditorActionListener searchEditorActionListener;
	/**
	 * One bit per observed source; the starting value of -1 (all bits set) is replaced with 0x800
	 * when the constructor calls invalidateAll.
	 */
	private long mDirtyFlags = -1L;
	// views
	private final RelativeLayout rootLayout2;

	public ClusteringSearchBinding (DataBindingComponent bindingComponent, View root) {
		// Eleven slots: 0 to 8 are tagged views, and 9 and 10 come from viewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
	}
	private ClusteringSearchBinding (DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 1 is the number of observed local fields; its only slot, 0, holds the view model
		// registered in setViewModel.
		super(bindingComponent, root, 1
			, (org.veltarel.finance.view.ClusteringSearchRecordView) bindings[1]
			, (org.veltarel.finance.view.SearchEditText) bindings[4]
			, (org.veltarel.finance.view.ClusteringSearchRecordView) bindings[2]
			, (org.ellalix.widget.LoadingLayout) bindings[6]
			, (org.ellalix.widget.NetworkFailureLayout) bindings[5]
			, (android.widget.RelativeLayout) bindings[10]
			, (org.ellalix.widget.TabScrollButton) bindings[7]
			, (android.widget.TextView) bindings[3]
			, (android.view.View) bindings[9]
			, (android.support.v4.view.ViewPager) bindings[8]
			);
		// Clears the tag on each tagged view once it is mapped; viewTop and rootLayout (slots 9
		// and 10) are found by id and are skipped.
		this.recordView.setTag(null);
		this.searchEditText.setTag(null);
		this.recordViewTwo.setTag(null);
		this.loadingLayout.setTag(null);
		this.networkFailureLayout.setTag(null);
		this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
		this.rootLayout2.setTag(null);
		this.tabScrollButton.setTag(null);
		this.titleText.setTag(null);
		this.viewPager.setTag(null);
		setRootTag(root);
		// Schedules the first pass with the full-refresh bit, so every view is written even before
		// a view model is set; with none, visibilities fall back to 0 (View.VISIBLE) and texts to
		// null.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Assigns rather than ORs, because 0x800 alone already selects every binding in
			// executeBindings.
			mDirtyFlags = 0x800L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Any unapplied bit, the full-refresh bit included, counts as pending.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean variableSet = true;
		// Only variable id 3 is accepted; any other id returns false, telling the caller this
		// layout has no such variable.
		if (3 == variableId) {
			setViewModel((ClusteringSearchViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(ClusteringSearchViewModel viewModel) {
		// Moves the change listener in local field 0 from the previous view model to this one, so
		// its later property events reach onFieldChange.
		updateRegistration(0, viewModel);
		this.viewModel = viewModel;
		synchronized(this) {
			// Bit 0x1 is in every mask of executeBindings, so a new view model re-reads all of its
			// fields.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local field 0 is the only observed object; events from any other slot are ignored.
		switch (localFieldId) {
			case 0 :
				return onChangeViewModel((ClusteringSearchViewModel) object, fieldId);
		}
		return false;
	}
	/**
	 * Maps each property id to its own dirty bit and returns true so a rebind follows. Id 0, the
	 * data binding id for a change of all properties, maps to 0x1 and so refreshes everything.
	 * Unknown ids return false and change nothing. Example: an event for id 80 sets 0x4, which of
	 * the inner masks only 0x805 contains, so the next pass re-reads hotWords and calls
	 * bindHotWords alone.
	 */
	private boolean onChangeViewModel(ClusteringSearchViewModel ViewModel, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		else if (fieldId == 40) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		else if (fieldId == 80) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		else if (fieldId == 45) {
			synchronized(this) {
					mDirtyFlags |= 0x8L;
			}
			return true;
		}
		else if (fieldId == 61) {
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
		else if (fieldId == 1) {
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
		else if (fieldId == 16) {
			synchronized(this) {
					mDirtyFlags |= 0x400L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Takes and clears the bits under the lock, so a change arriving during this pass sets
			// fresh bits and is applied by the next one.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// These defaults stand when the view model is null: 0 for visibilities (View.VISIBLE) and
		// the icon resource, null for texts, lists and listeners.
		int viewModelVisibilityClusteringSearchUserView = 0;
		SearchEditorActionListener viewModelOnEditorActionTextViewTextViewIntViewActionId = null;
		int viewModelVisibilityEmptyView = 0;
		int viewModelIntVisibilityClusteringSearchView = 0;
		SearchClickListener viewModelOnBackClickAndroidViewView = null;
		java.lang.String viewModelSearchString = null;
		java.lang.String viewModelHintString = null;
		org.veltarel.finance.trade.clusteringsearch.ClusteringSearchViewModel viewModel = this.viewModel;
		org.veltarel.finance.trade.clusteringsearch.NetworkFailureHelper.RetryClickListener viewModelNetworkFailureGeneralClickListener = null;
		java.util.List viewModelHotWords = null;
		int viewModelVisibilityLoadingView = 0;
		int viewModelIntVisibilityClusteringSearchHistoryView = 0;
		java.lang.String viewModelTopInfo = null;
		int viewModelHint = 0;
		int viewModelIntVisibilityClusteringSearchNetView = 0;

		if ((dirtyFlags & 0xfffL) != 0) {

				// Bits 0x20, 0x40, 0x80 and 0x100 (ids 96, 10, 1 and 58), a new view model or a
				// full refresh re-read all five network-failure values together, since they go out
				// in one call at the end.
				if ((dirtyFlags & 0x9e1L) != 0) {


					if ((dirtyFlags & 0x9e1L) != 0) {
						// read viewModel.searchClickListener
						viewModelNetworkFailureGeneralClickListener = ((viewModel != null) ? viewModel.searchClickListener : null);
					}
					if ((dirtyFlags & 0x9e1L) != 0) {
						// read viewModel.emptyVisibility
						viewModelIntVisibilityClusteringSearchView = ((viewModel != null) ? viewModel.emptyVisibility : 0);
					}
					if ((dirtyFlags & 0x9e1L) != 0) {
						// read viewModel.resultVisibility
						viewModelIntVisibilityClusteringSearchNetView = ((viewModel != null) ? viewModel.resultVisibility : 0);
					}
					if ((dirtyFlags & 0x9e1L) != 0) {
						// read viewModel.networkFailMessage
						viewModelTopInfo = ((viewModel != null) ? viewModel.networkFailMessage : null);
					}
					if ((dirtyFlags & 0x9e1L) != 0) {
						// read viewModel.emptyIconRes
						viewModelHint = ((viewModel != null) ? viewModel.emptyIconRes : 0);
					}
				}
				// Id 45 (bit 0x8) drives the visibility of recordViewTwo.
				if ((dirtyFlags & 0x809L) != 0) {


					if ((dirtyFlags & 0x809L) != 0) {
						// read viewModel.hotWordsVisibility
						viewModelVisibilityClusteringSearchUserView = ((viewModel != null) ? viewModel.hotWordsVisibility : 0);
					}
				}
				// Id 40 (bit 0x2) drives the visibility of recordView.
				if ((dirtyFlags & 0x803L) != 0) {

						// read viewModel.historyVisibility
						viewModelIntVisibilityClusteringSearchHistoryView = ((viewModel != null) ? viewModel.historyVisibility : 0);
				}
				// Id 30 (bit 0x200) drives the loading layout.
				if ((dirtyFlags & 0xa01L) != 0) {


					if ((dirtyFlags & 0xa01L) != 0) {
						// read viewModel.loadingVisibility
						viewModelVisibilityLoadingView = ((viewModel != null) ? viewModel.loadingVisibility : 0);
					}
				}
				if ((dirtyFlags & 0xc01L) != 0) {


					if ((dirtyFlags & 0xc01L) != 0) {
						// read viewModel.suggestVisibility
						viewModelVisibilityEmptyView = ((viewModel != null) ? viewModel.suggestVisibility : 0);
					}
				}
				// No property bit reaches this block, only 0x1 or 0x800: the hint and both
				// listeners refresh when the view model is set or replaced, or on a full refresh,
				// never on a single property event.
				if ((dirtyFlags & 0x801L) != 0) {


					// With a null view model these three values stay null, so the edit text and
					// the title text are left without listeners.
					if (viewModel != null) {
						// read viewModel.getSearchHint()
						viewModelHintString = viewModel.getSearchHint();

						// read ClusteringSearchViewModel::onBackClick(View)
						if (searchClickListener == null) {
							searchClickListener = new SearchClickListener();
						}
						// Returns the stub itself, now pointing at this view model, since
						// viewModel is non-null here.
						viewModelOnBackClickAndroidViewView = searchClickListener.setViewModel(viewModel);

						// read ClusteringSearchViewModel::onEditorAction(TextView,int,KeyEvent)
						if (searchEditorActionListener == null) {
							searchEditorActionListener = new SearchEditorActionListener();
						}
						viewModelOnEditorActionTextViewTextViewIntViewActionId = searchEditorActionListener.setViewModel(viewModel);
					}
				}
				// Id 80 (bit 0x4) re-reads the hot-word list.
				if ((dirtyFlags & 0x805L) != 0) {

						// read viewModel.hotWords
						viewModelHotWords = ((viewModel != null) ? viewModel.hotWords : null);
				}
				// Id 61 (bit 0x10) re-reads the query text.
				if ((dirtyFlags & 0x811L) != 0) {

						// read viewModel.searchString
						viewModelSearchString = ((viewModel != null) ? viewModel.query : null);
				}
		}

		if ((dirtyFlags & 0x803L) != 0) {

			this.recordView.setVisibility(viewModelIntVisibilityClusteringSearchHistoryView);
		}
		if ((dirtyFlags & 0x801L) != 0) {

			this.searchEditText.setHint(viewModelHintString);
			this.searchEditText.setOnEditorActionListener(viewModelOnEditorActionTextViewTextViewIntViewActionId);
			// The title text takes the back-click listener, so a tap on it calls onBackClick.
			this.titleText.setOnClickListener(viewModelOnBackClickAndroidViewView);
		}
		if ((dirtyFlags & 0x811L) != 0) {

			// TextViewBindingAdapter.setText leaves the field alone when its text already matches,
			// so a rebind does not disturb what the user is typing.
			android.databinding.adapters.TextViewBindingAdapter.setText(this.searchEditText, viewModelSearchString);
		}
		if ((dirtyFlags & 0x805L) != 0) {

			// The static helper on the view model class fills recordViewTwo from the list; it
			// receives null when the view model is null.
			org.veltarel.finance.trade.clusteringsearch.ClusteringSearchViewModel.bindHotWords(this.recordViewTwo, viewModelHotWords);
		}
		if ((dirtyFlags & 0x809L) != 0) {

			this.recordViewTwo.setVisibility(viewModelVisibilityClusteringSearchUserView);
		}
		if ((dirtyFlags & 0xa01L) != 0) {

			this.loadingLayout.setVisibility(viewModelVisibilityLoadingView);
		}
		if ((dirtyFlags & 0x9e1L) != 0) {

			// Argument order: layout, resultVisibility, emptyVisibility, emptyIconRes,
			// networkFailMessage, then the listener read from searchClickListener.
			org.veltarel.finance.trade.clusteringsearch.NetworkFailureHelper.bind(this.networkFailureLayout, viewModelIntVisibilityClusteringSearchNetView, viewModelIntVisibilityClusteringSearchView, viewModelHint, viewModelTopInfo, viewModelNetworkFailureGeneralClickListener);
		}
		if ((dirtyFlags & 0xc01L) != 0) {

			// The tab bar and the pager share one visibility, read from suggestVisibility (property
			// 16, bit 0x400).
			this.tabScrollButton.setVisibility(viewModelVisibilityEmptyView);
			this.viewPager.setVisibility(viewModelVisibilityEmptyView);
		}
	}
    // Listener Stub Implementations
    public static class SearchEditorActionListener implements TextView.OnEditorActionListener{
        private ClusteringSearchViewModel value;
        /**
         * Returns null for a null view model, so the edit text gets no listener rather than one
         * with nothing to forward to.
         */
        public SearchEditorActionListener setViewModel(ClusteringSearchViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
            // Passes back the view model's answer unchanged; true tells the TextView the action
            // was handled.
            return this.value.onEditorAction(arg0, arg1, arg2);
        }
    }
    /**
     * Holds the view model for the title's click listener; it is reused across passes and follows
     * the same null rule as SearchEditorActionListener.
     */
    public static class SearchClickListener implements android.view.View.OnClickListener{
        private ClusteringSearchViewModel value;
        public SearchClickListener setViewModel(ClusteringSearchViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards every click, with the clicked view, to onBackClick.
            this.value.onBackClick(arg0);
        }
    }
}
