/*
 * Butter Knife binding for PFQueryTodaySuccessFragment: the constructor sets listView from the
 * contentView id and fails if that view is absent or of another type, and unbind clears it.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class PFQueryTodaySuccessFragment_ViewBinding implements Unbinder {
  private PFQueryTodaySuccessFragment target;

  public PFQueryTodaySuccessFragment_ViewBinding(PFQueryTodaySuccessFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
  }

  @Override
  public void unbind() {
    PFQueryTodaySuccessFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
