/*
 * Binds a follow/fans list item view model to ten views of an inflated layout, and on each pass
 * rewrites only the views whose inputs changed. setModel, or a change notice from the model or
 * from one of its three ObservableInt fields, sets bits in dirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object's lock, reads only the values
 * the bits select, and pushes them into the views. invalidateAll runs at the end of construction
 * and sets bit 9. Every view group in executeBindings tests that bit, so the first pass fills all
 * views.
 */
package org.veltarel.finance.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import org.veltarel.finance.R;
import org.veltarel.finance.binding.adapter.image.ViewBindingAdapter;

public class AvatarStatusBinding extends ItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two views reached only by resource id to slots 8 and 9 of the array that
     * mapBindings fills. Through the argument order below, slot 8 becomes rlContainer and slot 9
     * becomes ivThird.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_avatar, 8);
        sViewsWithIds.put(R.id.iv_status, 9);
    }

    public AvatarStatusBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the array length and covers slots 0 to 9, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AvatarStatusBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of local observables. The three ObservableInt fields use ids 0 to 2 and
        // the model uses id 3, matching the cases in onFieldChange. Slot 0, the root LinearLayout,
        // becomes layoutFirst.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (org.ellalix.widget.LoadingView) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // Tags are cleared on eight views only; ivThird and rlContainer, which came from the id
        // map, are left alone.
        this.ivFirst.setTag(null);
        this.ivSecond.setTag(null);
        this.layoutFirst.setTag(null);
        this.layoutSecond.setTag(null);
        this.loadingView.setTag(null);
        this.tvFirst.setTag(null);
        this.tvSecond.setTag(null);
        this.tvThird.setTag(null);
        setRootTag(root);
        // This call must come last, after every view field is assigned, because it schedules
        // executeBindings, which writes to those fields. It also replaces the -1 initial value of
        // dirtyFlags with bit 9 alone.
        invalidateAll();
    }
    /**
     * Assigning rather than OR-ing is enough here, because bit 9 appears in every mask in
     * executeBindings and so already covers any pending bit.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (56 == variableId) {
            setModel((org.veltarel.finance.followfans.FollowsFansItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the model as local observable 3 so that its notices reach onChangeModel. It then
     * sets bit 3, which every group in executeBindings tests, so all model-backed views refresh.
     * With a null model, the views receive defaults: visibility 0 (VISIBLE), null text, null
     * listener and null background.
     */
    public void setModel(org.veltarel.finance.followfans.FollowsFansItemViewModel Model) {
        updateRegistration(3, Model);
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFieldA((android.databinding.ObservableInt) observable, fieldId);
            case 1 :
                return onChangeFieldB((android.databinding.ObservableInt) observable, fieldId);
            case 2 :
                return onChangeFieldC((android.databinding.ObservableInt) observable, fieldId);
            case 3 :
                return onChangeModel((org.veltarel.finance.followfans.FollowsFansItemViewModel) observable, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0, which selects progressVisibility and loadingView. Any other id
     * returns false. The two handlers below follow the same pattern with bit 1 (vipVisibility,
     * ivFirst) and bit 2 (focusButtonVisibility, tvThird visibility).
     */
    private boolean onChangeFieldA(android.databinding.ObservableInt fieldA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFieldB(android.databinding.ObservableInt fieldB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFieldC(android.databinding.ObservableInt fieldC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 0 marks the whole model with bit 3. Ids 72, 6, 33, 69 and 81 set bits 4 to 8, and
     * executeBindings ties those bits to the avatar image, the nick, the signature, the focus
     * background and the focus text, in that order. Unknown ids return false.
     */
    private boolean onChangeModel(org.veltarel.finance.followfans.FollowsFansItemViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a change that arrives during this
        // pass lands in the fresh field and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int modelFieldA = 0;
        org.veltarel.finance.followfans.FollowsFansItemViewModel model = this.model;
        android.databinding.ObservableInt modelA = null;
        com.bumptech.glide.load.resource.bitmap.CircleCrop modelImageTransition = null;
        int modelFieldB = 0;
        int modelFieldC = 0;
        java.lang.String modelSignature = null;
        android.view.View.OnClickListener modelClickListener = null;
        java.lang.String modelAvatar = null;
        java.lang.String modelNick = null;
        Drawable modelFocusBackground = null;
        java.lang.String modelFocusText = null;
        android.databinding.ObservableInt modelC = null;
        android.databinding.ObservableInt modelB = null;

        // 0x3ff covers all ten bits, 0 to 9.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // 0x209 is bit 0 (progressVisibility changed), bit 3 (model set) and bit 9 (full
            // refresh). The next two groups use bit 1 and bit 2 in place of bit 0.
            if ((dirtyFlags & 0x209L) != 0) {
                if (model != null) {
                    modelA = model.progressVisibility;
                }
                // Registration runs on every pass of this group. It points local field 0 at the
                // current model's ObservableInt, or at null when there is no model, so a
                // replacement model's field is the one being observed.
                updateRegistration(0, modelA);
                if (modelA != null) {
                    modelFieldA = modelA.get();
                }
            }
            if ((dirtyFlags & 0x20aL) != 0) {
                if (model != null) {
                    modelB = model.vipVisibility;
                }
                updateRegistration(1, modelB);
                if (modelB != null) {
                    modelFieldB = modelB.get();
                }
            }
            if ((dirtyFlags & 0x20cL) != 0) {
                if (model != null) {
                    modelC = model.focusButtonVisibility;
                }
                updateRegistration(2, modelC);
                if (modelC != null) {
                    modelFieldC = modelC.get();
                }
            }
            // Getters and plain fields are reread only when the model was set, on a full refresh,
            // or when their own bit is set. For example, id 33 sets 0x40, which matches 0x248
            // alone, so only the signature is reread.
            if ((dirtyFlags & 0x248L) != 0 && model != null) {
                modelSignature = model.getSignature();
            }
            if ((dirtyFlags & 0x208L) != 0 && model != null) {
                modelClickListener = model.clickListener;
            }
            // The avatar URL and its CircleCrop transformation share bit 4 and are always read
            // together.
            if ((dirtyFlags & 0x218L) != 0 && model != null) {
                modelImageTransition = model.imageTransformation;
                modelAvatar = model.getAvatar();
            }
            if ((dirtyFlags & 0x308L) != 0 && model != null) {
                modelFocusText = model.getFocusText();
            }
            if ((dirtyFlags & 0x288L) != 0 && model != null) {
                modelFocusBackground = model.focusBackground;
            }
            if ((dirtyFlags & 0x228L) != 0 && model != null) {
                modelNick = model.getNick();
            }
        }
        // Each write uses the same mask as its read, so a view is touched only when its value was
        // just recomputed. For example, a vipVisibility change sets 0x2, which matches only 0x20a,
        // so only ivFirst is updated.
        if ((dirtyFlags & 0x209L) != 0) {
            this.loadingView.setVisibility(modelFieldA);
        }
        if ((dirtyFlags & 0x20aL) != 0) {
            this.ivFirst.setVisibility(modelFieldB);
        }
        if ((dirtyFlags & 0x248L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecond, modelSignature);
        }
        // layoutSecond takes its click listener under 0x208 and its background under 0x288, so a
        // focus background change (bit 7) leaves the listener as it is.
        if ((dirtyFlags & 0x208L) != 0) {
            this.layoutSecond.setOnClickListener(modelClickListener);
        }
        if ((dirtyFlags & 0x218L) != 0) {
            ViewBindingAdapter.loadImage(this.ivSecond, modelAvatar, modelImageTransition);
        }
        if ((dirtyFlags & 0x228L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirst, modelNick);
        }
        if ((dirtyFlags & 0x288L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutSecond, modelFocusBackground);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvThird, modelFocusText);
        }
        // tvThird takes its text from focusText (bit 8) and its visibility from
        // focusButtonVisibility (bit 2), and each is updated independently.
        if ((dirtyFlags & 0x20cL) != 0) {
            this.tvThird.setVisibility(modelFieldC);
        }
    }
    // dirty flag: bits 0-2 observable fields, bit 3 the model, bits 4-8 model properties, bit 9 rebind all
    private long dirtyFlags = -1;
}
