/*
 * Concrete binding for a list page that pushes state from two view models into its views: a
 * title-bar view model drives the title bar, and a search view model drives the loading overlay,
 * the pull-to-refresh list, the failure panel, the title text and icon, and the click and load
 * commands. Setters and observable callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings then snapshots and clears the bits, recomputes each value group whose mask meets
 * them, re-registers listeners on the current observables and applies only those groups. Each
 * compute guard reuses the mask of its apply guard, so defaults from skipped groups never reach a
 * view.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import org.ellalix.widget.pulltorefreshrecycleview.listener.PositionClickListener;
import org.veltarel.finance.binding.command.LoadMoreCommand;
import org.veltarel.finance.binding.command.RefreshCommand;
import org.veltarel.finance.binding.widget.networkfailure.NetworkFailureBindingAdapters;
import org.veltarel.finance.binding.widget.titlebar.MiddleLayoutViewModel;
import org.veltarel.finance.binding.widget.titlebar.PageBindingAdapters;
import org.veltarel.finance.bindingcollectionadapter.BindingAdapter;
import org.veltarel.finance.bindingcollectionadapter.BindingCollectionAdapters;
import org.veltarel.finance.bindingcollectionadapter.ItemBinding;
import org.veltarel.finance.followfans.FollowsFansItemViewModel;
import org.veltarel.finance.followfans.FollowsFansSearchViewModel;

public class ListPageBinding extends ListPageBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * There is no id map, so all seven views are located through their binding tags, which the
   * constructor clears afterwards.
   */
  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final org.ellalix.widget.NetworkFailureLayout networkFailureLayout;
  private final RelativeLayout rootLayout;

  // update flags
  private long mDirtyFlags = -1L;

  public ListPageBinding(DataBindingComponent parent, View root) {
    // Seven slots: index 0 is the root relative layout, and 1 to 6 are the title bar, icon, text,
    // recycler view, failure layout and loading layout, as the casts below show.
    this(parent, root, mapBindings(parent, root, 7, sIncludes, sViewsWithIds));
  }

  private ListPageBinding(DataBindingComponent parent, View root,
      Object[] bindings) {
    // A local field count of 8 gives observable slots 0 to 7, matching the eight cases in
    // onFieldChange.
    super(parent, root, 8, (org.ellalix.widget.LoadingLayout) bindings[6],
        (org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshBindingRecycleView) bindings[4],
        (org.ellalix.widget.TitleBar) bindings[1], (android.widget.TextView) bindings[3],
        (android.widget.ImageView) bindings[2]);
    this.loadingLayout.setTag(null);
    this.recyclerView.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.networkFailureLayout = (org.ellalix.widget.NetworkFailureLayout) bindings[5];
    this.networkFailureLayout.setTag(null);
    this.titleBar.setTag(null);
    this.titleText.setTag(null);
    this.titleIcon.setTag(null);
    // setRootTag and invalidateAll come after every field is assigned, because invalidateAll
    // queues a rebind that reads those fields.
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Assigning instead of OR-ing loses nothing, since 0x4000 is in every mask that
      // executeBindings tests, so the next pass recomputes and reapplies every view.
      mDirtyFlags = 0x4000L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true while any bit is set, including the time between a setter call and the next
      // executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Variable id 66 routes to the page view model and 56 to the item view model; any other id
    // returns false without touching the binding.
    if (66 == variableId) {
      setPageViewModel((MiddleLayoutViewModel) variable);
    }
    else if (56 == variableId) {
      setItemViewModel((FollowsFansSearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPageViewModel(MiddleLayoutViewModel PageViewModel) {
    // Registering at slot 2 moves the listener off any previous page view model; its change
    // callbacks then arrive as onFieldChange case 2.
    updateRegistration(2, PageViewModel);

    this.pageViewModel = PageViewModel;
    synchronized(this) {
      // Bit 0x4 matches the page mask 0x4004, while the 0x7ffb item block in executeBindings is
      // skipped because that mask leaves bit 2 out.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(66);
    super.requestRebind();
  }
  @Override
  public void setItemViewModel(FollowsFansSearchViewModel ItemViewModel) {
    // Slot 7 watches the item view model itself; onItemViewModelChanged turns its property
    // callbacks, by field id, into bits 0x80 through 0x2000.
    updateRegistration(7, ItemViewModel);

    this.itemViewModel = ItemViewModel;
    synchronized(this) {
      // 0x80 is part of every item mask (0x4081, 0x40a0, 0x70c0 and the rest), so a new item view
      // model recomputes and reapplies every item-driven view.
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(56);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration; returning true reports the change as
    // handled, and data binding then schedules a rebind.
    switch (localFieldId) {
      // Slot 0 is registered with itemViewModel.loadMoreVisibility, whose value is applied to
      // titleText.
      case 0 :
        return onTitleVisibilityChanged((ObservableInt) object, fieldId);
      // Slot 1 is registered with itemViewModel.footerVisibility, whose value is applied to
      // titleIcon.
      case 1 :
        return onIconVisibilityChanged((ObservableInt) object, fieldId);
      case 2 :
        return onPageViewModelChanged((MiddleLayoutViewModel) object, fieldId);
      case 3 :
        return onLoadingVisibilityChanged((ObservableInt) object, fieldId);
      case 4 :
        return onListVisibilityChanged((ObservableInt) object, fieldId);
      case 5 :
        return onItemListChanged((ObservableList) object, fieldId);
      // Slot 6 is registered with itemViewModel.emptyVisibility, whose value goes to the failure
      // layout's empty state.
      case 6 :
        return onNetworkStateChanged((ObservableInt) object, fieldId);
      case 7 :
        return onItemViewModelChanged((FollowsFansSearchViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onTitleVisibilityChanged(ObservableInt TitleVisibilityValue, int fieldId) {
    // Only field id 0 sets a bit; any other id on this observable returns false, so no rebind
    // follows.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onIconVisibilityChanged(ObservableInt IconVisibilityValue, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onPageViewModelChanged(MiddleLayoutViewModel PageViewModel, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onLoadingVisibilityChanged(ObservableInt LoadingVisibilityValue, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onListVisibilityChanged(ObservableInt ListVisibilityValue, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onItemListChanged(ObservableList<FollowsFansItemViewModel> ItemList, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onNetworkStateChanged(ObservableInt NetworkStateValue, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x40L;
        }
        return true;
      }
    }
    return false;
  }
  /**
   * Each field id maps to one bit: 67 to the refreshFinished group (0x100), 78 to loadMoreFinished
   * (0x200), 59 to hasMore (0x400), 4 to isNoMoreData (0x800), and 14 and 48 to the empty-state
   * bits 0x1000 and 0x2000; id 0 sets 0x80 and so refreshes every item group.
   */
  private boolean onItemViewModelChanged(FollowsFansSearchViewModel ItemViewModel, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x80L;
        }
        return true;
      }
      // Example: field id 67 sets 0x100; in executeBindings 0x100 & 0x7ffb is nonzero, but of the
      // inner masks only 0x4180 contains 0x100, so setRefreshFinished is the only adapter call
      // made.
      case 67: {
        synchronized(this) {
          mDirtyFlags |= 0x100L;
        }
        return true;
      }
      case 78: {
        synchronized(this) {
          mDirtyFlags |= 0x200L;
        }
        return true;
      }
      case 59: {
        synchronized(this) {
          mDirtyFlags |= 0x400L;
        }
        return true;
      }
      case 4: {
        synchronized(this) {
          mDirtyFlags |= 0x800L;
        }
        return true;
      }
      case 14: {
        synchronized(this) {
          mDirtyFlags |= 0x1000L;
        }
        return true;
      }
      case 48: {
        synchronized(this) {
          mDirtyFlags |= 0x2000L;
        }
        return true;
      }
    }
    // Unlisted field ids mark nothing and return false.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot and the clear happen together under the lock, so bits set by a callback
      // during this pass survive for the next one instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MiddleLayoutViewModel pageViewModel = this.pageViewModel;
    FollowsFansSearchViewModel itemViewModel = this.itemViewModel;
    // The page group (0x4 or invalidateAll) is computed outside the 0x7ffb block, so a page-only
    // change skips all item work; a null page view model yields visibility 0.
    long pageViewModelDirtyFlags = 0x4004L & dirtyFlags;
    int pageViewModelTitleBarVisibility = pageViewModelDirtyFlags != 0 && pageViewModel != null ? pageViewModel.titleBarVisibility : 0;
    int networkStateValueGet;
    int itemViewModelEmptyType;
    LoadMoreCommand itemViewModelLoadMoreCommand;
    android.view.View.OnClickListener itemViewModelRetryClickListener;
    RefreshCommand itemViewModelRefreshCommand;
    PositionClickListener itemViewModelItemClickListener;
    boolean itemViewModelNoMoreData;
    boolean itemViewModelHasMore;
    boolean itemViewModelRefreshFinished;
    boolean itemViewModelLoadMoreFinished;
    int titleVisibilityValueGet;
    java.lang.String itemViewModelGetEmptyText;
    android.view.View.OnClickListener itemViewModelSearchClickListener;
    int iconVisibilityValueGet;
    ItemBinding itemViewModelItemBinding;
    ObservableList itemList;
    int listVisibilityValueGet;
    int loadingVisibilityValueGet;

    // 0x7ffb is every used bit except 0x4. When none of them is set, the item values take the
    // defaults in the else branch, and every item apply guard below is then false as well.
    if ((dirtyFlags & 0x7ffbL) != 0) {

        // Group 0x4081 rereads the loadMoreVisibility observable when that observable, the item
        // view model or invalidateAll is dirty.
        if ((dirtyFlags & 0x4081L) != 0) {
            ObservableInt titleVisibilityValue;
            if (itemViewModel != null) {
                // read itemViewModel.loadMoreVisibility
                titleVisibilityValue = itemViewModel.loadMoreVisibility;
            } else {
                titleVisibilityValue = null;
            }
            // This is called even with null, so swapping item view models drops the listener on
            // the old observable; the same holds for each updateRegistration below.
            updateRegistration(0, titleVisibilityValue);
            if (titleVisibilityValue != null) {
                // read itemViewModel.loadMoreVisibility.get()
                titleVisibilityValueGet = titleVisibilityValue.get();
            } else {
                // A null observable yields 0, which setVisibility treats as View.VISIBLE.
                titleVisibilityValueGet = 0;
            }
        } else {
            titleVisibilityValueGet = 0;
        }

        // Group 0x70c0 reacts to the model, to emptyVisibility (0x40), to either empty-state bit
        // (0x1000, 0x2000) or to invalidateAll, and gathers the three arguments of setEmptyState
        // in one place.
        if ((dirtyFlags & 0x70c0L) != 0) {
            ObservableInt networkStateValue;
            if (itemViewModel != null) {
                itemViewModelEmptyType = itemViewModel.emptyState;
                itemViewModelGetEmptyText = itemViewModel.getEmptyText();
                networkStateValue = itemViewModel.emptyVisibility;
            } else {
                networkStateValue = null;
                itemViewModelGetEmptyText = null;
                itemViewModelEmptyType = 0;
            }
            updateRegistration(6, networkStateValue);
            if (networkStateValue != null) {
                // read itemViewModel.emptyVisibility.get()
                networkStateValueGet = networkStateValue.get();
            } else {
                networkStateValueGet = 0;
            }
        } else {
            itemViewModelGetEmptyText = null;
            itemViewModelEmptyType = 0;
            networkStateValueGet = 0;
        }

        // Listeners and commands are plain fields, reread only when the whole item view model
        // changes or on invalidateAll; a property notification alone leaves them as they were.
        if ((dirtyFlags & 0x4080L) != 0 && itemViewModel != null) {
            itemViewModelLoadMoreCommand = itemViewModel.loadMoreCommand;
            itemViewModelRetryClickListener = itemViewModel.retryClickListener;
            itemViewModelRefreshCommand = itemViewModel.refreshCommand;
            itemViewModelItemClickListener = itemViewModel.itemClickListener;
            itemViewModelSearchClickListener = itemViewModel.searchClickListener;
        } else {
            itemViewModelSearchClickListener = null;
            itemViewModelRefreshCommand = null;
            itemViewModelItemClickListener = null;
            itemViewModelLoadMoreCommand = null;
            itemViewModelRetryClickListener = null;
        }

        if ((dirtyFlags & 0x4082L) != 0) {
            ObservableInt iconVisibilityValue;
            if (itemViewModel != null) {
                // read itemViewModel.footerVisibility
                iconVisibilityValue = itemViewModel.footerVisibility;
            } else {
                iconVisibilityValue = null;
            }
            updateRegistration(1, iconVisibilityValue);
            if (iconVisibilityValue != null) {
                // read itemViewModel.footerVisibility.get()
                iconVisibilityValueGet = iconVisibilityValue.get();
            } else {
                iconVisibilityValueGet = 0;
            }
        } else {
            iconVisibilityValueGet = 0;
        }

        // isNoMoreData is a method call, evaluated again whenever bit 0x800 or the model bit is
        // set.
        if ((dirtyFlags & 0x4880L) != 0 && itemViewModel != null) {
            itemViewModelNoMoreData = itemViewModel.isNoMoreData();
        } else {
            itemViewModelNoMoreData = false;
        }

        // Group 0x40a0 rereads the item binding together with the list, since setItems takes both;
        // a list mutation (0x20) makes setItems run again with the current list.
        if ((dirtyFlags & 0x40a0L) != 0) {
            if (itemViewModel != null) {
                itemViewModelItemBinding = itemViewModel.itemBinding;
                itemList = itemViewModel.items;
            } else {
                itemList = null;
                itemViewModelItemBinding = null;
            }
            // Registering the ObservableList makes changes to its contents arrive as slot 5.
            updateRegistration(5, itemList);
        } else {
            itemList = null;
            itemViewModelItemBinding = null;
        }

        // refreshFinished, hasMore and loadMoreFinished are plain booleans, each reread when its
        // own bit from onItemViewModelChanged or the model bit 0x80 is set.
        if ((dirtyFlags & 0x4180L) != 0 && itemViewModel != null) {
            itemViewModelRefreshFinished = itemViewModel.refreshFinished;
        } else {
            itemViewModelRefreshFinished = false;
        }

        if ((dirtyFlags & 0x4480L) != 0 && itemViewModel != null) {
            itemViewModelHasMore = itemViewModel.hasMore;
        } else {
            itemViewModelHasMore = false;
        }

        if ((dirtyFlags & 0x4088L) != 0) {
            ObservableInt loadingVisibilityValue;
            if (itemViewModel != null) {
                // read itemViewModel.loadingVisibility
                loadingVisibilityValue = itemViewModel.loadingVisibility;
            } else {
                loadingVisibilityValue = null;
            }
            updateRegistration(3, loadingVisibilityValue);
            if (loadingVisibilityValue != null) {
                // read itemViewModel.loadingVisibility.get()
                loadingVisibilityValueGet = loadingVisibilityValue.get();
            } else {
                loadingVisibilityValueGet = 0;
            }
        } else {
            loadingVisibilityValueGet = 0;
        }

        if ((dirtyFlags & 0x4090L) != 0) {
            ObservableInt listVisibilityValue;
            if (itemViewModel != null) {
                // read itemViewModel.listVisibility
                listVisibilityValue = itemViewModel.listVisibility;
            } else {
                listVisibilityValue = null;
            }
            updateRegistration(4, listVisibilityValue);
            if (listVisibilityValue != null) {
                // read itemViewModel.listVisibility.get()
                listVisibilityValueGet = listVisibilityValue.get();
            } else {
                listVisibilityValueGet = 0;
            }
        } else {
            listVisibilityValueGet = 0;
        }

        if ((dirtyFlags & 0x4280L) != 0 && itemViewModel != null) {
            itemViewModelLoadMoreFinished = itemViewModel.loadMoreFinished;
        } else {
            itemViewModelLoadMoreFinished = false;
        }
    } else {
        // These defaults are never applied, because each item apply guard below needs a bit that
        // is absent in this branch.
        itemViewModelSearchClickListener = null;
        itemViewModelGetEmptyText = null;
        itemViewModelRefreshCommand = null;
        itemViewModelItemClickListener = null;
        itemViewModelLoadMoreCommand = null;
        itemViewModelRetryClickListener = null;
        itemViewModelItemBinding = null;
        itemList = null;
        loadingVisibilityValueGet = 0;
        listVisibilityValueGet = 0;
        itemViewModelEmptyType = 0;
        networkStateValueGet = 0;
        itemViewModelLoadMoreFinished = false;
        itemViewModelNoMoreData = false;
        itemViewModelHasMore = false;
        itemViewModelRefreshFinished = false;
        titleVisibilityValueGet = 0;
        iconVisibilityValueGet = 0;
    }

    if ((dirtyFlags & 0x4088L) != 0) {

      this.loadingLayout.setVisibility(loadingVisibilityValueGet);
    }
    if ((dirtyFlags & 0x4090L) != 0) {

      this.recyclerView.setVisibility(listVisibilityValueGet);
    }
    if ((dirtyFlags & 0x4180L) != 0) {

      // Boolean.valueOf boxes the flag for this adapter, unlike the neighbouring calls that take a
      // primitive.
      BindingCollectionAdapters.setRefreshFinished(this.recyclerView, Boolean.valueOf(itemViewModelRefreshFinished));
    }
    if ((dirtyFlags & 0x4280L) != 0) {

      BindingCollectionAdapters.setLoadMoreFinished(this.recyclerView, itemViewModelLoadMoreFinished);
    }
    if ((dirtyFlags & 0x4480L) != 0) {

      BindingCollectionAdapters.setHasMore(this.recyclerView, itemViewModelHasMore);
    }
    if ((dirtyFlags & 0x4880L) != 0) {

      BindingCollectionAdapters.setNoMoreData(this.recyclerView, itemViewModelNoMoreData);
    }
    if ((dirtyFlags & 0x4080L) != 0) {

      // A single guard sets the list commands, the failure panel's retry click and the title bar's
      // search click, because all of them belong to the 0x4080 group.
      BindingCollectionAdapters.setCommands(this.recyclerView, itemViewModelRefreshCommand, itemViewModelLoadMoreCommand, itemViewModelItemClickListener);
      NetworkFailureBindingAdapters.setRetryClick(this.networkFailureLayout, itemViewModelRetryClickListener);
      PageBindingAdapters.setSearchClick(this.titleBar, itemViewModelSearchClickListener);
    }
    if ((dirtyFlags & 0x40a0L) != 0) {

      // Null is passed for the adapter, the item-bind callback and the view-holder factory; only
      // the item binding and the list come from the model.
      BindingCollectionAdapters.setItems(this.recyclerView, itemViewModelItemBinding, itemList, (BindingAdapter) null, (BindingAdapter.OnItemBind) null, (BindingAdapter.ViewHolderFactory) null);
    }
    if ((dirtyFlags & 0x70c0L) != 0) {

      NetworkFailureBindingAdapters.setEmptyState(this.networkFailureLayout, networkStateValueGet, itemViewModelEmptyType, itemViewModelGetEmptyText);
    }
    if (pageViewModelDirtyFlags != 0) {

      // This runs for 0x4 or invalidateAll; with a null page view model, both visibility 0 and a
      // null model are passed.
      PageBindingAdapters.setTitleBar(this.titleBar, pageViewModelTitleBarVisibility, pageViewModel);
    }
    if ((dirtyFlags & 0x4081L) != 0) {

      // titleText follows loadMoreVisibility and titleIcon below follows footerVisibility, as read
      // through slots 0 and 1 above.
      this.titleText.setVisibility(titleVisibilityValueGet);
    }
    if ((dirtyFlags & 0x4082L) != 0) {

      this.titleIcon.setVisibility(iconVisibilityValueGet);
    }
  }
  /* flag mapping
      flag 0 (0x1L): itemViewModel.loadMoreVisibility
      flag 1 (0x2L): itemViewModel.footerVisibility
      flag 2 (0x4L): pageViewModel
      flag 3 (0x8L): itemViewModel.loadingVisibility
      flag 4 (0x10L): itemViewModel.listVisibility
      flag 5 (0x20L): itemViewModel.items
      flag 6 (0x40L): itemViewModel.emptyVisibility
      flag 7 (0x80L): itemViewModel
      flag 8 (0x100L): itemViewModel.refreshFinished
      flag 9 (0x200L): itemViewModel.loadMoreFinished
      flag 10 (0x400L): itemViewModel.hasMore
      flag 11 (0x800L): itemViewModel.isNoMoreData()
      flag 12 (0x1000L), flag 13 (0x2000L): itemViewModel empty view properties
      flag 14 (0x4000L): invalidateAll
    flag mapping end*/
}
