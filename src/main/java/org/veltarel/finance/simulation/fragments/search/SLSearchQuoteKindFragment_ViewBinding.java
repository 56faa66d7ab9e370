/*
 * Binds the search category fragment's RecyclerView by id and clears it on unbind; unbinding twice
 * throws IllegalStateException.
 */
package org.veltarel.finance.simulation.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class SLSearchQuoteKindFragment_ViewBinding implements Unbinder {
  private SLSearchQuoteKindFragment target;

  public SLSearchQuoteKindFragment_ViewBinding(SLSearchQuoteKindFragment target, View source) {
    this.target = target;

    // The lookup fails at bind time if the layout lacks this id or the view found is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SLSearchQuoteKindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
