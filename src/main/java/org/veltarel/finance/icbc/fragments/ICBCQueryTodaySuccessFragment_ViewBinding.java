/*
 * Binds the listView field of ICBCQueryTodaySuccessFragment to the view with id contentView in the
 * given root, and unbind sets that field back to null.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class ICBCQueryTodaySuccessFragment_ViewBinding implements Unbinder {
  private ICBCQueryTodaySuccessFragment target;

  public ICBCQueryTodaySuccessFragment_ViewBinding(ICBCQueryTodaySuccessFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
  }

  @Override
  public void unbind() {
    ICBCQueryTodaySuccessFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
