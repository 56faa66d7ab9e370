/*
 * Binds the fragment's recycler view and loading layout by id from the inflated view, failing at
 * once if either view is missing or of another type, and sets both fields back to null on unbind.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;

public class SLOrderPositionFragment_ViewBinding implements Unbinder {
  private SLOrderPositionFragment target;

  public SLOrderPositionFragment_ViewBinding(SLOrderPositionFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    SLOrderPositionFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mLoadingLayout = null;
  }
}
