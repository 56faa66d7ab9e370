/*
 * Binds one clustering search result row to a ClusterSearchQuoteViewModel: quoteName goes to
 * tvName, quoteCode goes to tvSubtitle, the added flag picks the ivAdd icon, and two reusable
 * click listeners forward taps to the handler. Setters and property-change callbacks record what
 * changed as bits in mDirtyFlags under a lock and request a rebind. executeBindings later takes
 * and clears those bits and touches just the views whose mask they hit. Bit 0x10 is part of every
 * mask, so invalidateAll, called at the end of construction, forces a full first pass.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.clusteringsearch.ClusterSearchQuoteViewModel;

public class ClusteringSearchItemBinding extends BaseClusteringSearchItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // rl_item_search is looked up by id into slot 4 of the bindings array; slots 0 to 3 have
        // no id entry here and come from the layout through mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_item_search, 4);
    }
    // listeners
    private ClusteringSearchItemBinding.AddClickListener mAddListener;
    private ClusteringSearchItemBinding.RemoveClickListener mRemoveListener;

    public ClusteringSearchItemBinding(DataBindingComponent bindingComponent, View root) {
        // Maps five views (slots 0 to 4) and hands the array to the private constructor, which
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ClusteringSearchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which setHandler uses to watch the handler; the slot
        // indexes decide which view lands in each field, e.g. bindings[0] becomes llContainer and
        // bindings[3] becomes ivAdd.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags on the views taken from the layout; rlItemSearch, found by id, is left
        // as it is.
        this.ivAdd.setTag(null);
        this.llContainer.setTag(null);
        this.tvName.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        // Marks the binding fully dirty, so the first executeBindings fills every view even before
        // a handler is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x10 alone is in every mask tested by
            // executeBindings (0x11, 0x13, 0x15, 0x19) and therefore already refreshes all views,
            // making pending bits redundant.
            mDirtyFlags = 0x10L;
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
        // Only variable id 51 belongs to this layout; any other id returns false so the caller
        // knows nothing was applied, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (51 == variableId) {
            setHandler((ClusterSearchQuoteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(ClusterSearchQuoteViewModel Handler) {
        // Moves observation slot 0 to the new handler, so its later property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Handler);
        this.handler = Handler;
        synchronized(this) {
            // Bit 0x1 is in every view mask, so a new handler refreshes texts, icon and listeners
            // together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other localFieldId returns false and schedules no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHandler((ClusterSearchQuoteViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandler(ClusterSearchQuoteViewModel handler, int fieldId) {
        // Turns the changed property id into one dirty bit; returning true tells the caller a
        // rebind is needed. For example id 83 sets 0x4, which in executeBindings meets only mask
        // 0x15, so just tvSubtitle is rewritten; fieldId 0 sets 0x1 like a new handler, and
        // unknown ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                return true;
            }
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                return true;
            }
            case 83: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                return true;
            }
            case 91: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so bits set by callbacks while bindings
        // run survive for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClusterSearchQuoteViewModel handler = this.handler;
        Drawable handlerEnableGetDrawableViewClusteringSearchItemBindingIvAddAndroidRDrawableSearchBtnYiaddHandlerEnableGetDrawableViewClusteringSearchItemBindingIvAddAndroidRDrawableSearchBtnAdd = null;
        ClusteringSearchItemBinding.AddClickListener handlerOnToggleWatchlistAndroidDatabindingViewDataBindingSafeUnboxHandlerMAddListenerInitHandler;
        ClusteringSearchItemBinding.RemoveClickListener handlerOnToggleWatchlistAndroidDatabindingViewDataBindingSafeUnboxHandlerMRemoveListenerInitHandler;
        CharSequence handlerSubTitle;
        CharSequence handlerTitle;

        // 0x1f is the union of all flag bits; if none is set every value stays null and each write
        // below is skipped because its mask fails too.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Listeners are rebuilt only on a new handler or a full refresh (0x11); a null handler
            // yields null listeners, which removes the click handlers from ivAdd and llContainer.
            if ((dirtyFlags & 0x11L) != 0 && handler != null) {
                ClusteringSearchItemBinding.AddClickListener addListener;
                // Each listener object is created once and re-initialised with the current
                // handler, so repeated rebinds allocate nothing new.
                if (mAddListener == null) {
                    addListener = new ClusteringSearchItemBinding.AddClickListener();
                    mAddListener = addListener;
                } else {
                    addListener = mAddListener;
                }
                // read handler::onToggleWatchlist
                handlerOnToggleWatchlistAndroidDatabindingViewDataBindingSafeUnboxHandlerMAddListenerInitHandler = addListener.init(handler);
                ClusteringSearchItemBinding.RemoveClickListener removeListener;
                if (mRemoveListener == null) {
                    removeListener = new ClusteringSearchItemBinding.RemoveClickListener();
                    mRemoveListener = removeListener;
                } else {
                    removeListener = mRemoveListener;
                }
                // read handler::onTradeClick
                handlerOnToggleWatchlistAndroidDatabindingViewDataBindingSafeUnboxHandlerMRemoveListenerInitHandler = removeListener.init(handler);
            } else {
                handlerOnToggleWatchlistAndroidDatabindingViewDataBindingSafeUnboxHandlerMAddListenerInitHandler = null;
                handlerOnToggleWatchlistAndroidDatabindingViewDataBindingSafeUnboxHandlerMRemoveListenerInitHandler = null;
            }
            // read handler.subTitle
            handlerSubTitle = (dirtyFlags & 0x15L) != 0 && handler != null ? handler.quoteCode : null;
            // read handler.title
            handlerTitle = (dirtyFlags & 0x13L) != 0 && handler != null ? handler.quoteName : null;
            // The icon is recomputed on bits 0x1, 0x8 or 0x10; a null handler counts as not added.
            // Example: added true picks search_btn_yiadd and false picks search_btn_add, both
            // loaded through ivAdd.
            long enableFlags = dirtyFlags & 0x19L;
            if (enableFlags != 0) {
                boolean handlerEnable;
                if (handler != null) {
                    // read handler.enable
                    handlerEnable = handler.added;
                } else {
                    handlerEnable = false;
                }
                if (enableFlags != 0) {
                    if (handlerEnable) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                ImageView drawableView;
                int drawableRes;
                if (handlerEnable) {
                    drawableView = ivAdd;
                    drawableRes = R.drawable.search_btn_yiadd;
                } else {
                    drawableView = ivAdd;
                    drawableRes = R.drawable.search_btn_add;
                }
                // read handler.enable ? R.drawable.search_btn_yiadd : R.drawable.search_btn_add
                handlerEnableGetDrawableViewClusteringSearchItemBindingIvAddAndroidRDrawableSearchBtnYiaddHandlerEnableGetDrawableViewClusteringSearchItemBindingIvAddAndroidRDrawableSearchBtnAdd = getDrawableFromResource(drawableView, drawableRes);
            }
        } else {
            handlerEnableGetDrawableViewClusteringSearchItemBindingIvAddAndroidRDrawableSearchBtnYiaddHandlerEnableGetDrawableViewClusteringSearchItemBindingIvAddAndroidRDrawableSearchBtnAdd = null;
            handlerSubTitle = null;
            handlerOnToggleWatchlistAndroidDatabindingViewDataBindingSafeUnboxHandlerMAddListenerInitHandler = null;
            handlerOnToggleWatchlistAndroidDatabindingViewDataBindingSafeUnboxHandlerMRemoveListenerInitHandler = null;
            handlerTitle = null;
        }

        // Each write is guarded by the same mask that computed its value above, so a view is set
        // only with a value produced in this pass.
        if ((dirtyFlags & 0x19L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivAdd, handlerEnableGetDrawableViewClusteringSearchItemBindingIvAddAndroidRDrawableSearchBtnYiaddHandlerEnableGetDrawableViewClusteringSearchItemBindingIvAddAndroidRDrawableSearchBtnAdd);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Taps on ivAdd go to onToggleWatchlist, taps on llContainer go to onTradeClick.
            this.ivAdd.setOnClickListener(handlerOnToggleWatchlistAndroidDatabindingViewDataBindingSafeUnboxHandlerMAddListenerInitHandler);
            this.llContainer.setOnClickListener(handlerOnToggleWatchlistAndroidDatabindingViewDataBindingSafeUnboxHandlerMRemoveListenerInitHandler);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, handlerTitle);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.tvSubtitle, handlerSubTitle);
        }
    }
    // Listener Stub Implementations
    public static class RemoveClickListener implements View.OnClickListener{
        private ClusterSearchQuoteViewModel value;
        public RemoveClickListener init( ClusterSearchQuoteViewModel value) {
            this.value = value;
            // Returns null for a null handler, so no click listener is installed while no handler
            // is bound and onClick only runs with a non-null value.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value .onTradeClick(arg0);        }
    }
    public static class AddClickListener implements View.OnClickListener{
        private ClusterSearchQuoteViewModel value;
        public AddClickListener init( ClusterSearchQuoteViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value .onToggleWatchlist(arg0);        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): handler.title
        flag 2 (0x4L): handler.subTitle
        flag 3 (0x8L): handler.enable
        flag 4 (0x10L): null
    flag mapping end*/
}
