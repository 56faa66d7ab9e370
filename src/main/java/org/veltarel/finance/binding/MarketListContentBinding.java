/*
 * Binds a pull-to-refresh quote list screen to two inputs: a QuoteListAdapter set through
 * setMarketsModel and a MarketItemViewModel set through onChangeViewModel. Setters and observer
 * callbacks only set bits in mDirtyFlags and request a rebind; executeBindings later consumes the
 * bits, reads the model and pushes values to the image view, network-failure layout, loading
 * layout and list. The model and its visibility and count ObservableInts are observed as local
 * fields 2, 0 and 1, so their changes return through onFieldChange.
 */
package org.veltarel.finance.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.QuoteListAdapter;
import org.veltarel.finance.followfans.MarketItemViewModel;

public class MarketListContentBinding extends PullRefreshListBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id of the empty-data TextView to slot 5 of the bindings array; slots 0 to 4 are
     * filled by mapBindings from tagged views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_market_none_data, 5);
    }

    /**
     * Root RelativeLayout at slot 0, kept so its binding tag can be cleared.
     */
    private final RelativeLayout mBoundView0;

    public MarketListContentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects 6 views into an array indexed exactly as the casts in the private constructor
        // expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MarketListContentBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed up is the local field count, matching ids 0 to 2 handled in onFieldChange.
        super(bindingComponent, root, 3
                , (android.widget.ImageView) bindings[2]
                , (org.ellalix.widget.NetworkFailureLayout) bindings[3]
                , (org.ellalix.widget.LoadingLayout) bindings[4]
                , (org.ellalix.widget.pulltorefresh.PullToRefreshListView) bindings[1]
                , (android.widget.TextView) bindings[5]
        );
        // Clears the tags mapBindings used to find the views, then tags the root so the binding
        // can be looked up from it.
        this.imageView.setTag(null);
        this.networkFailureLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.mBoundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.listView.setTag(null);
        setRootTag(root);
        // Marks everything stale so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-refresh bit and is part of every mask tested in executeBindings, so
            // it alone forces each view update; assigning rather than OR-ing drops narrower bits
            // it already covers.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while any bit is unconsumed; executeBindings resets them to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Routes by variable id: 31 sets the adapter, 56 the view model, and any other id returns
        // false.
        if (31 == variableId) {
            setMarketsModel((QuoteListAdapter) variable);
        } else if (56 == variableId) {
            onChangeViewModel((MarketItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMarketsModel(QuoteListAdapter listViewModel) {
        this.listViewModel = listViewModel;
        synchronized (this) {
            // Bit 0x8 drives only the setAdapter step.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public void onChangeViewModel(MarketItemViewModel viewModel) {
        // Moves the local field 2 observer from the previous model to this one, so its property
        // changes reach onFieldChange.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot the observer was registered under: 0 visibility, 1 count, 2 the
        // model. Returning true signals that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelVisibility((android.databinding.ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModelCount((android.databinding.ObservableInt) object, fieldId);
            case 2:
                return onChangeViewModel((org.veltarel.finance.followfans.MarketItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelVisibility(android.databinding.ObservableInt ViewModelVisibility, int fieldId) {
        // Only fieldId 0, a change of the ObservableInt's own value, marks the visibility bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCount(android.databinding.ObservableInt ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(org.veltarel.finance.followfans.MarketItemViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock lets changes arriving during this pass
            // set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.veltarel.finance.active.markets.QuoteListAdapter quoteListAdapter = listViewModel;
        org.veltarel.finance.pulltorefresh.PullToRefreshBase.OnRefreshListener<android.widget.ListView> viewModelRefreshListener = null;
        int viewModelVisibilityGet = 0;
        int viewModelValue = 0;
        android.widget.AdapterView.OnItemClickListener viewModelItemClickListener = null;
        android.databinding.ObservableInt viewModelVisibility = null;
        int viewModelCountGet = 0;
        // With no view model every int stays 0, which is View.VISIBLE, and both listeners stay
        // null, so the list's listeners are cleared.
        org.veltarel.finance.followfans.MarketItemViewModel viewModel = this.viewModel;
        android.databinding.ObservableInt viewModelCount = null;

        if ((dirtyFlags & 0x24L) != 0) {


            if (viewModel != null) {
                // read viewModel.refreshListener
                viewModelRefreshListener = viewModel.refreshListener;
                // read viewModel.itemClickListener
                viewModelItemClickListener = viewModel.itemClickListener;
            }
        }
        // 0x37 is the union of the three inner masks; a count change sets 0x2, passes 0x37 and
        // 0x26 but not 0x25 or 0x34, so only the count is re-read.
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x25L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibility
                        viewModelVisibility = viewModel.visibility;
                    }
                    // Runs even when the field is null, so an old model's ObservableInt is dropped
                    // as an observed slot.
                    updateRegistration(0, viewModelVisibility);


                if (viewModelVisibility != null) {
                    // read viewModel.visibility.get()
                    viewModelVisibilityGet = viewModelVisibility.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.value
                        viewModelValue = viewModel.getValue();
                    }
            }
            if ((dirtyFlags & 0x26L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.count
                        viewModelCount = viewModel.count;
                    }
                    updateRegistration(1, viewModelCount);


                if (viewModelCount != null) {
                    // read viewModel.count.get()
                    viewModelCountGet = viewModelCount.get();
                }
            }
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // The count's int goes straight to setVisibility.
            this.imageView.setVisibility(viewModelCountGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The value is re-read on a new model or a property 15 change; the fixed 0 and null
            // arguments are passed unchanged.
            org.veltarel.finance.binding.adapters.network.NetworkFailureBindingAdapters.setState(this.networkFailureLayout, viewModelValue, 0, ((String) (null)));
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.loadingLayout.setVisibility(viewModelVisibilityGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // Reached only for 0x8 or a full refresh, so model changes never reset the adapter.
            this.listView.setAdapter(quoteListAdapter);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // Listeners are reattached only under 0x4 or 0x20, that is when the model is set or
            // reports a whole-object change.
            org.veltarel.finance.binding.adapters.list.ListBindingAdapters.setOnItemClickListener(this.listView, viewModelItemClickListener);
            this.listView.setOnRefreshListener(viewModelRefreshListener);
        }
    }

// dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
