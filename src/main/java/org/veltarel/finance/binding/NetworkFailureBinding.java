/*
 * Concrete binding for the failure panel that sets only the root layout's visibility, taken from
 * the view model's visibility ObservableInt. Setting the view model marks a dirty bit and requests
 * a rebind; executeBindings then snapshots and clears the bits, re-registers a listener on the
 * current visibility observable and applies its value. Later changes to that observable come back
 * through onFieldChange and set another bit for the next pass.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import org.veltarel.finance.R;
import org.veltarel.finance.binding.widget.networkfailure.LoadFailureViewModel;

public class NetworkFailureBinding extends NetworkFailureBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each child view id to its slot in the bindings array; slot 0 is the root layout, which
    // is found by its tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.v_network_failure_t, 1);
    sViewsWithIds.put(R.id.iv_network_failure, 2);
    sViewsWithIds.put(R.id.tv_network_failure, 3);
    sViewsWithIds.put(R.id.btn_network_failure, 4);
    sViewsWithIds.put(R.id.v_network_failure_b, 5);
  }

  // update flags
  private long mDirtyFlags = -1L;

  public NetworkFailureBinding(DataBindingComponent parent, View root) {
    // Six slots: the root plus the five ids mapped above.
    this(parent, root, mapBindings(parent, root, 6, sIncludes, sViewsWithIds));
  }

  private NetworkFailureBinding(DataBindingComponent parent, View root,
      Object[] bindings) {
    super(parent, root, 1, (android.widget.Button) bindings[4],
        (android.widget.ImageView) bindings[2], (android.widget.LinearLayout) bindings[0], (android.widget.TextView) bindings[3],
        (android.view.View) bindings[5],
        (android.view.View) bindings[1]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the invalidate bit; it falls inside the 0x7 mask in executeBindings, so a full
      // rebind reapplies the visibility.
      mDirtyFlags = 0x4L;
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
    // Only variable id 56 is accepted; any other id returns false and leaves the binding
    // unchanged.
    if (56 == variableId) {
      setViewModel((LoadFailureViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(LoadFailureViewModel ViewModel) {
    // The view model itself is not registered as an observable; only its visibility field is,
    // inside executeBindings.
    this.networkFailureViewModel = ViewModel;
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
        return onVisibilityChanged((ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onVisibilityChanged(ObservableInt VisibilityValue, int fieldId) {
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
      mDirtyFlags = 0;
    }
    // The defaults stay null and 0 when the model is absent, so a null view model sets the root to
    // visibility 0, which is View.VISIBLE.
    ObservableInt visibilityValue = null;
    LoadFailureViewModel ViewModel = networkFailureViewModel;
    int visibilityValueGet = 0;

    if ((dirtyFlags & 0x7L) != 0) {



        if (ViewModel != null) {
          // read ViewModel.visibility
          visibilityValue = ViewModel.visibility;
        }
        // This is called even with null, so the listener on a previous model's observable is
        // dropped and the new one, if any, is watched.
        updateRegistration(0, visibilityValue);


        if (visibilityValue != null) {
          // read ViewModel.visibility.get()
          visibilityValueGet = visibilityValue.get();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      this.rootLayout.setVisibility(visibilityValueGet);
    }
  }
  /* flag mapping
      flag 0 (0x1L): ViewModel.visibility
      flag 1 (0x2L): ViewModel
      flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
