/*
 * Concrete binding for a layout whose root linear layout contains the trade range view. Its setter
 * only stores the view model, and executeBindings reads and clears the dirty bits without updating
 * any view, so the binding maps views but pushes no model data into them.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import org.veltarel.finance.R;
import org.veltarel.finance.test.TradeRangeViewModel;

public class TradeRangeBinding extends TradeRangeBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only the trade range view needs an id lookup; index 0 is the root, found by its tag.
    sViewsWithIds.put(R.id.trv_price, 1);
  }

  // views
  private final LinearLayout rootLayout;

  // update flags
  private long mDirtyFlags = -1L;

  public TradeRangeBinding(DataBindingComponent parent, View root) {
    this(parent, root, mapBindings(parent, root, 2, sIncludes, sViewsWithIds));
  }

  private TradeRangeBinding(DataBindingComponent parent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves observable slot 0, which onFieldChange treats as the view
    // model.
    super(parent, root, 1, (org.veltarel.finance.spdb.widget.AGTradeRangeView) bindings[1]);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the invalidate bit; it keeps hasPendingBindings returning true until
      // executeBindings clears it.
      mDirtyFlags = 0x2L;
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
    // Variable id 56 is the only id accepted.
    if (56 == variableId) {
      setTradeRangeViewModel((TradeRangeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTradeRangeViewModel(TradeRangeViewModel TradeRangeViewModel) {
    // No updateRegistration, dirty bit or requestRebind happens here, so this class never
    // registers slot 0 and onTradeRangeViewModelChanged is not reached by setting the model.
    this.tradeRangeViewModel = TradeRangeViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTradeRangeViewModelChanged((TradeRangeViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onTradeRangeViewModelChanged(TradeRangeViewModel TradeRangeViewModel, int fieldId) {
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

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing the bits is the whole effect: it ends the pending state that hasPendingBindings
      // reports.
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): tradeRangeViewModel
      flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
