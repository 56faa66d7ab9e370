/*
 * Butter Knife binding that fills the fragment's `listView` from the root view, throwing if it is
 * missing or has another type, and clears it on `unbind`.
 */
package org.veltarel.finance.simulation.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class SLQueryTodaySuccessFragment_ViewBinding implements Unbinder {
  private SLQueryTodaySuccessFragment target;

  public SLQueryTodaySuccessFragment_ViewBinding(SLQueryTodaySuccessFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
  }

  @Override
  public void unbind() {
    SLQueryTodaySuccessFragment target = this.target;
    // A second `unbind` throws, because `target` is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
