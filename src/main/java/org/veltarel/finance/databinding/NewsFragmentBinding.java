package org.veltarel.finance.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

import org.veltarel.finance.R;
import org.veltarel.finance.presenter.NewsPresenter;
import org.veltarel.finance.view.TabScrollButton;

/**
 * Binding of fragment_news_databinding: the news tab strip (tctv_tab), the pager of news pages
 * (viewPager) and the page's presenter variable.
 */
public class NewsFragmentBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tctv_tab, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
    }

    public final TabScrollButton tabScrollButton;
    public final ViewPager viewPager;
    private NewsPresenter presenter;
    private long mDirtyFlags = -1L;

    public NewsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private NewsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tabScrollButton = (TabScrollButton) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setPresenter(NewsPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public NewsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (value == null || value instanceof NewsPresenter) {
            setPresenter((NewsPresenter) value);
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
