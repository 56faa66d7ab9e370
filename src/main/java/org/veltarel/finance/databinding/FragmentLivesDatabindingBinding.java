package org.veltarel.finance.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import org.veltarel.finance.R;
import org.veltarel.finance.presenter.LivesPresenter;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

/**
 * Binding of fragment_lives_databinding: the list of lives (recyclerView), the loading view
 * (loadingView) and the page's presenter variable.
 */
public class FragmentLivesDatabindingBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.loadingView, 2);
    }

    public final PullToRefreshRecycleView recyclerView;
    public final View loadingView;
    private LivesPresenter presenter;
    private long mDirtyFlags = -1L;

    public FragmentLivesDatabindingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentLivesDatabindingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (PullToRefreshRecycleView) bindings[1];
        this.loadingView = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setPresenter(LivesPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public LivesPresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (value == null || value instanceof LivesPresenter) {
            setPresenter((LivesPresenter) value);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout binds no view property to the presenter, so a rebind only clears the flags.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
