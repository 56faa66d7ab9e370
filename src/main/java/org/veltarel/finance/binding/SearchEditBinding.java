/*
 * Two-way binds the search box of a search bar to a MiddleLayoutViewModel. The hint, the current
 * text from the searchText ObservableField and the editor-action and focus listeners flow into
 * etSearch. A text watcher, installed on full passes, writes each edit back into searchText. Slot
 * 1 observes the view model and slot 0 its searchText field, which executeBindings re-registers
 * whenever the model may have changed. Dirty bits are set under a lock and consumed by
 * executeBindings; bit 0x8, set by invalidateAll at construction, is part of every mask.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.binding.common.search.MiddleLayoutViewModel;

public class SearchEditBinding extends BaseSearchEditBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_divider, 2);
    }
    // views
    private final RelativeLayout rlRoot;
    // Inverse Binding Event Handlers
    private InverseBindingListener etSearchChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.searchText
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etSearch);
            // Without a model or a searchText field the edit is not stored anywhere and stays only
            // in the view.
            MiddleLayoutViewModel viewModel = SearchEditBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<java.lang.String> viewModelSearchText = viewModel.searchText;
                if (viewModelSearchText != null) {
                    // Setting the field notifies slot 0, which sets bit 0x1 and leads to a rebind
                    // that writes this text back into etSearch through
                    // TextViewBindingAdapter.setText.
                    viewModelSearchText.set(callbackArg_0);
                }
            }
        }
    };

    public SearchEditBinding(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: the root RelativeLayout at slot 0, etSearch at slot 1 and the
        // divider, found by id, at slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SearchEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots: 0 for viewModel.searchText and 1 for viewModel.
        super(bindingComponent, root, 2
            , (com.veltarel.friend.widget.ClearEditText) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.etSearch.setTag(null);
        this.rlRoot = (android.widget.RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies in every mask (0xe, 0xb, 0xa) and is the only bit that installs the text
            // watcher, so the watcher is attached at construction and again on each invalidateAll.
            mDirtyFlags = 0x8L;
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
        // Only variable id 56 belongs to this layout; other ids return false.
        if (56 == variableId) {
            setViewModel((MiddleLayoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(MiddleLayoutViewModel ViewModel) {
        // Slot 1 watches the model itself; its searchText field is registered separately in
        // executeBindings.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast matches what each slot holds: slot 0 the ObservableField registered in
                // executeBindings, slot 1 the model.
                return onChangeViewModelText((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModel((MiddleLayoutViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(ObservableField<java.lang.String> ViewModelText, int fieldId) {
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
    private boolean onChangeViewModel(MiddleLayoutViewModel viewModel, int fieldId) {
        // Property id 90 sets 0x4, found only in mask 0xe, so just the hint is reread; fieldId 0
        // sets 0x2 like a new model, and other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                return true;
            }
            case 90: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock keeps bits set during this pass, such as those from
        // the write-back listener, for the next rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MiddleLayoutViewModel viewModel = this.viewModel;
        java.lang.String viewModelHint;
        java.lang.String viewModelTextGet;
        TextView.OnEditorActionListener viewModelActionListener;
        View.OnFocusChangeListener viewModelFocusListener;

        if ((dirtyFlags & 0xfL) != 0) {
            // read viewModel.hint
            viewModelHint = (dirtyFlags & 0xeL) != 0 && viewModel != null ? viewModel.getHint() : null;
            // Mask 0xb: a new model (0x2) or full refresh re-registers slot 0 to the model's
            // current searchText, dropping the old field, while a text change alone (0x1) reads
            // the value again; a null model or field clears the text.
            if ((dirtyFlags & 0xbL) != 0) {
                ObservableField<java.lang.String> viewModelText;
                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText = viewModel.searchText;
                } else {
                    viewModelText = null;
                }
                updateRegistration(0, viewModelText);
                if (viewModelText != null) {
                    // read viewModel.text.get()
                    viewModelTextGet = viewModelText.get();
                } else {
                    viewModelTextGet = null;
                }
            } else {
                viewModelTextGet = null;
            }
            // The listeners depend only on which model is bound (0x2) or a full refresh (0x8); no
            // property id reaches mask 0xa.
            if ((dirtyFlags & 0xaL) != 0 && viewModel != null) {
                // read viewModel.actionListener
                viewModelActionListener = viewModel.actionListener;
                // read viewModel.focusListener
                viewModelFocusListener = viewModel.focusListener;
            } else {
                viewModelFocusListener = null;
                viewModelActionListener = null;
            }
        } else {
            viewModelFocusListener = null;
            viewModelHint = null;
            viewModelTextGet = null;
            viewModelActionListener = null;
        }

        if ((dirtyFlags & 0xeL) != 0) {
            this.etSearch.setHint(viewModelHint);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.etSearch, viewModelTextGet);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.etSearch.setOnEditorActionListener(viewModelActionListener);
            this.etSearch.setOnFocusChangeListener(viewModelFocusListener);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only the after-change InverseBindingListener is given; the three plain text
            // callbacks are passed as null.
            TextViewBindingAdapter.setTextWatcher(this.etSearch, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etSearchChangedListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.text
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.hint
        flag 3 (0x8L): null
    flag mapping end*/
}
