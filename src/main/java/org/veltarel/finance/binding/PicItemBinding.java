/*
 * Binds a QuoteListViewModel to the views of a picture quote list item, using sixteen dirty bits.
 * Seven ObservableInt fields of the model are observed as local fields 0 to 6 and the model itself
 * as 7, and their notices set bits 0 to 7. Model property notices set bits 8 to 14, and
 * invalidateAll sets bit 15. executeBindings takes and clears the bits under the object's lock,
 * reads only the values whose bits are set, and writes them to the matching views. The root
 * FrameLayout is kept here as flContent; the other views go to the QuoteItemBinding super
 * constructor.
 */
package org.veltarel.finance.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import org.veltarel.finance.R;
import org.veltarel.finance.binding.adapter.image.ViewBindingAdapter;

public class PicItemBinding extends QuoteItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two views reached only by resource id to slots 10 and 11 of the array that
     * mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_left, 10);
        sViewsWithIds.put(R.id.add_pic, 11);
    }

    private final android.widget.FrameLayout flContent;

    public PicItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 is the array length and covers slots 0 to 11, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PicItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of local observables: seven ObservableInt fields and the model. Slot 0,
        // the root, is not passed to the super constructor; it is kept below as flContent.
        super(bindingComponent, root, 8
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.support.percent.PercentRelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (org.veltarel.finance.view.AutoTextView) bindings[3]
            , (org.veltarel.finance.view.AutoTextView) bindings[7]
            , (org.veltarel.finance.view.AutoTextView) bindings[6]
            );
        // Ten views have their tags cleared here, including the root.
        this.ivLeft.setTag(null);
        this.ivRight.setTag(null);
        this.ivTop.setTag(null);
        this.layoutRight.setTag(null);
        this.layoutContainer.setTag(null);
        this.flContent = (android.widget.FrameLayout) bindings[0];
        this.flContent.setTag(null);
        this.tvFirst.setTag(null);
        this.tvSecond.setTag(null);
        this.tvThird.setTag(null);
        this.tvFourth.setTag(null);
        setRootTag(root);
        // This call must come last, after flContent and the inherited view fields are set, because
        // it schedules executeBindings, which writes to them. It also replaces the -1 initial
        // value of dirtyFlags with bit 15 alone.
        invalidateAll();
    }
    /**
     * Bit 15 (0x8000) appears in every mask in executeBindings, so setting it alone refreshes all
     * views.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8000L;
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
            setModel((org.veltarel.finance.followfans.QuoteListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(org.veltarel.finance.followfans.QuoteListViewModel Model) {
        updateRegistration(7, Model);
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x80L;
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
                return onChangeFieldD((android.databinding.ObservableInt) observable, fieldId);
            case 4 :
                return onChangeFieldE((android.databinding.ObservableInt) observable, fieldId);
            case 5 :
                return onChangeFieldF((android.databinding.ObservableInt) observable, fieldId);
            case 6 :
                return onChangeFieldG((android.databinding.ObservableInt) observable, fieldId);
            case 7 :
                return onChangeModel((org.veltarel.finance.followfans.QuoteListViewModel) observable, fieldId);
        }
        return false;
    }
    /**
     * Each of the seven ObservableInt handlers (A to G) treats only field id 0 as a change. It
     * sets the bit equal to its local id, A to bit 0 through G to bit 6, and returns false for
     * other ids.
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
    private boolean onChangeFieldD(android.databinding.ObservableInt fieldD, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFieldE(android.databinding.ObservableInt fieldE, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFieldF(android.databinding.ObservableInt fieldF, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFieldG(android.databinding.ObservableInt fieldG, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 0 marks the whole model with bit 7. Ids 87, 95, 41, 72, 86, 62 and 11 set bits 8 to 14.
     * executeBindings ties those bits, in that order, to the top background color, second text,
     * first text, left image URL, fourth text, third text and third text color. Unknown ids return
     * false.
     */
    private boolean onChangeModel(org.veltarel.finance.followfans.QuoteListViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 87) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 95) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 62) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a change that arrives mid-pass
        // schedules a new pass instead of being dropped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int modelFieldA = 0;
        org.veltarel.finance.followfans.QuoteListViewModel model = this.model;
        android.databinding.ObservableInt modelA = null;
        int modelFieldE = 0;
        java.lang.String modelThirdText = null;
        int modelFieldF = 0;
        int modelFieldB = 0;
        int modelFieldC = 0;
        java.lang.String modelFirstText = null;
        int modelThirdTextColor = 0;
        int modelFieldD = 0;
        int modelTopIconRes = 0;
        java.lang.String modelLeftImageUrl = null;
        android.databinding.ObservableInt modelG = null;
        java.lang.String modelSecondText = null;
        android.databinding.ObservableInt modelC = null;
        int modelFieldG = 0;
        java.lang.String modelFourthText = null;
        android.databinding.ObservableInt modelF = null;
        android.databinding.ObservableInt modelE = null;
        android.databinding.ObservableInt modelB = null;
        android.databinding.ObservableInt modelD = null;

        // 0xffff covers all sixteen bits, 0 to 15.
        if ((dirtyFlags & 0xffffL) != 0) {
            // 0xa080 is bit 7 (model set), bit 13 (id 62) and bit 15 (full refresh). Every
            // model-property group has the same shape, with its own bit in place of bit 13.
            if ((dirtyFlags & 0xa080L) != 0 && model != null) {
                modelThirdText = model.getThirdText();
            }
            if ((dirtyFlags & 0xc080L) != 0 && model != null) {
                modelThirdTextColor = model.getThirdTextColor();
            }
            // Registration runs on every pass of this group. It points local field 0 at the
            // current model's leftImageVisibility, or at null without a model, and that value
            // drives ivLeft's visibility.
            if ((dirtyFlags & 0x8081L) != 0) {
                if (model != null) {
                    modelA = model.leftImageVisibility;
                }
                updateRegistration(0, modelA);
                if (modelA != null) {
                    modelFieldA = modelA.get();
                }
            }
            // Local field 1 is thirdTextVisibility, held in modelE and modelFieldE, and it drives
            // tvThird's visibility. The later groups register firstTextVisibility as 2,
            // rightImageVisibility as 3, rightLayoutVisibility as 4, rightImageBackgroundColor as
            // 5 and containerVisibility as 6.
            if ((dirtyFlags & 0x8082L) != 0) {
                if (model != null) {
                    modelE = model.thirdTextVisibility;
                }
                updateRegistration(1, modelE);
                if (modelE != null) {
                    modelFieldE = modelE.get();
                }
            }
            if ((dirtyFlags & 0x8280L) != 0 && model != null) {
                modelSecondText = model.getSecondText();
            }
            if ((dirtyFlags & 0x8084L) != 0) {
                if (model != null) {
                    modelF = model.firstTextVisibility;
                }
                updateRegistration(2, modelF);
                if (modelF != null) {
                    modelFieldF = modelF.get();
                }
            }
            if ((dirtyFlags & 0x8088L) != 0) {
                if (model != null) {
                    modelB = model.rightImageVisibility;
                }
                updateRegistration(3, modelB);
                if (modelB != null) {
                    modelFieldB = modelB.get();
                }
            }
            if ((dirtyFlags & 0x8090L) != 0) {
                if (model != null) {
                    modelC = model.rightLayoutVisibility;
                }
                updateRegistration(4, modelC);
                if (modelC != null) {
                    modelFieldC = modelC.get();
                }
            }
            if ((dirtyFlags & 0x8480L) != 0 && model != null) {
                modelFirstText = model.getFirstText();
            }
            if ((dirtyFlags & 0x9080L) != 0 && model != null) {
                modelFourthText = model.getFourthText();
            }
            // getTopBackgroundColor's int is later passed through convertColorToDrawable, so it is
            // used as a color, not a resource id.
            if ((dirtyFlags & 0x8180L) != 0 && model != null) {
                modelTopIconRes = model.getTopBackgroundColor();
            }
            // rightImageBackgroundColor is observed as local field 5. Its int becomes ivRight's
            // background color.
            if ((dirtyFlags & 0x80a0L) != 0) {
                if (model != null) {
                    modelG = model.rightImageBackgroundColor;
                }
                updateRegistration(5, modelG);
                if (modelG != null) {
                    modelFieldG = modelG.get();
                }
            }
            if ((dirtyFlags & 0x8880L) != 0 && model != null) {
                modelLeftImageUrl = model.getLeftImageUrl();
            }
            if ((dirtyFlags & 0x80c0L) != 0) {
                if (model != null) {
                    modelD = model.containerVisibility;
                }
                updateRegistration(6, modelD);
                if (modelD != null) {
                    modelFieldD = modelD.get();
                }
            }
        }
        // Each write uses the same mask as its read. For example, id 72 sets 0x800, which matches
        // only 0x8880, so the image reloads into ivLeft while its visibility (0x8081) is left
        // untouched.
        if ((dirtyFlags & 0x8081L) != 0) {
            this.ivLeft.setVisibility(modelFieldA);
        }
        if ((dirtyFlags & 0x8880L) != 0) {
            ViewBindingAdapter.loadImage(this.ivLeft, modelLeftImageUrl);
        }
        if ((dirtyFlags & 0x8088L) != 0) {
            this.ivRight.setVisibility(modelFieldB);
        }
        if ((dirtyFlags & 0x80a0L) != 0) {
            // convertColorToDrawable wraps the int in a ColorDrawable. Without a model the value
            // is 0, which is a fully transparent color.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.ivRight, android.databinding.adapters.Converters.convertColorToDrawable(modelFieldG));
        }
        if ((dirtyFlags & 0x8180L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.ivTop, android.databinding.adapters.Converters.convertColorToDrawable(modelTopIconRes));
        }
        if ((dirtyFlags & 0x8090L) != 0) {
            this.layoutRight.setVisibility(modelFieldC);
        }
        if ((dirtyFlags & 0x80c0L) != 0) {
            this.layoutContainer.setVisibility(modelFieldD);
        }
        if ((dirtyFlags & 0x8480L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirst, modelFirstText);
        }
        if ((dirtyFlags & 0x8084L) != 0) {
            this.tvFirst.setVisibility(modelFieldF);
        }
        if ((dirtyFlags & 0x8280L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecond, modelSecondText);
        }
        // tvThird has three inputs, each under its own bit: text from bit 13, text color from bit
        // 14, and visibility from local field 1 (bit 1).
        if ((dirtyFlags & 0xa080L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvThird, modelThirdText);
        }
        if ((dirtyFlags & 0xc080L) != 0) {
            this.tvThird.setTextColor(modelThirdTextColor);
        }
        if ((dirtyFlags & 0x8082L) != 0) {
            this.tvThird.setVisibility(modelFieldE);
        }
        if ((dirtyFlags & 0x9080L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFourth, modelFourthText);
        }
    }
    // dirty flag: bits 0-6 observable fields, bit 7 the model, bits 8-14 model properties, bit 15 rebind all
    private long dirtyFlags = -1;
}
