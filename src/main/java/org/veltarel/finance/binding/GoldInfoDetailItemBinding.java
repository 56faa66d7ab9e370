/*
 * Binds one gold detail row to a GoldInfoDetailItemViewModel. detailsDesc fills tvLeft,
 * generateTime fills tvRight, goldAmount fills tvValue, and the positive flag colours tvValue red
 * or green. Setting goldInfo, or a property change on it, sets dirty bits under a lock and
 * requests a rebind. executeBindings takes the bits and rewrites only the views whose mask they
 * hit. invalidateAll runs at the end of construction with bit 0x20, which belongs to every mask,
 * so the first pass fills all four values.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailItemViewModel;

public class GoldInfoDetailItemBinding extends BaseGoldInfoDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id; all four come from the layout through mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout rlContainer;
    private final TextView tvLeft;
    private final TextView tvRight;

    public GoldInfoDetailItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GoldInfoDetailItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot for goldInfo; bindings[3] becomes the inherited
        // tvValue, slots 0 to 2 the local container and side texts.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            );
        this.rlContainer = (android.widget.RelativeLayout) bindings[0];
        this.rlContainer.setTag(null);
        this.tvLeft = (android.widget.TextView) bindings[1];
        this.tvLeft.setTag(null);
        this.tvRight = (android.widget.TextView) bindings[2];
        this.tvRight.setTag(null);
        this.tvValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x20 alone reaches every mask (0x23, 0x25, 0x29, 0x31), so assigning it over pending
            // bits still refreshes everything.
            mDirtyFlags = 0x20L;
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
        // Only variable id 68 belongs to this layout; other ids return false and nothing is
        // applied.
        if (68 == variableId) {
            setGoldInfo((GoldInfoDetailItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGoldInfo(GoldInfoDetailItemViewModel GoldInfo) {
        // Observes the new model in slot 0 so its property changes come back through
        // onFieldChange.
        updateRegistration(0, GoldInfo);
        this.goldInfo = GoldInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGoldInfo((GoldInfoDetailItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGoldInfo(GoldInfoDetailItemViewModel goldInfo, int fieldId) {
        // Maps property ids to bits: 27 to 0x2 (tvLeft), 12 to 0x4 (tvRight), 24 to 0x8 (tvValue
        // text), 65 to 0x10 (tvValue colour), 0 to 0x1 (all). Example: id 24 sets 0x8, found only
        // in mask 0x29, so just tvValue's text is rewritten.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                return true;
            }
            case 27: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                return true;
            }
            case 12: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                return true;
            }
            case 24: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                return true;
            }
            case 65: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                    }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock keeps changes reported during this pass for the next
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GoldInfoDetailItemViewModel goldInfo = this.goldInfo;
        boolean viewModelType = false;
        java.lang.String viewModelPlace = null;
        java.lang.String viewModelDate;
        java.lang.String viewModelSplit;
        int viewModelTypeColorPublicRedColorColorPublicGreenColor;

        if ((dirtyFlags & 0x3fL) != 0) {
            // read viewModel.date
            viewModelDate = (dirtyFlags & 0x25L) != 0 && goldInfo != null ? goldInfo.generateTime : null;
            // read viewModel.split
            viewModelSplit = (dirtyFlags & 0x23L) != 0 && goldInfo != null ? goldInfo.detailsDesc : null;
            // viewModelPlace starts as null, so a null model clears tvValue's text when mask 0x29
            // is hit.
            if ((dirtyFlags & 0x29L) != 0 && goldInfo != null) {
                // read viewModel.place
                viewModelPlace = goldInfo.goldAmount;
            }
            long typeFlags = dirtyFlags & 0x31L;
            // A null model leaves viewModelType false, which picks public_green_color; positive
            // true picks public_red_color, both loaded through tvValue.
            if (typeFlags != 0) {
                if (goldInfo != null) {
                    // read viewModel.type
                    viewModelType = goldInfo.positive;
                }
                if (typeFlags != 0) {
                    if (viewModelType) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                TextView colorView;
                int colorRes;
                if (viewModelType) {
                    colorView = tvValue;
                    colorRes = R.color.public_red_color;
                } else {
                    colorView = tvValue;
                    colorRes = R.color.public_green_color;
                }
                // read viewModel.type ? R.color.public_red_color : R.color.public_green_color
                viewModelTypeColorPublicRedColorColorPublicGreenColor = getColorFromResource(colorView, colorRes);
            } else {
                viewModelTypeColorPublicRedColorColorPublicGreenColor = 0;
            }
        } else {
            viewModelPlace = null;
            viewModelDate = null;
            viewModelSplit = null;
            viewModelTypeColorPublicRedColorColorPublicGreenColor = 0;
        }

        // Each write is guarded by the mask used for its value above, so views outside the changed
        // bits keep their current content.
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.tvLeft, viewModelSplit);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.tvRight, viewModelDate);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue, viewModelPlace);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.tvValue.setTextColor(viewModelTypeColorPublicRedColorColorPublicGreenColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goldInfo
        flag 1 (0x2L): goldInfo.split
        flag 2 (0x4L): goldInfo.date
        flag 3 (0x8L): goldInfo.place
        flag 4 (0x10L): goldInfo.type
        flag 5 (0x20L): null
    flag mapping end*/
}
