/*
 * Sets the fragment's listView from the view with id contentView under the given root, failing if
 * that view is missing or of another type. unbind nulls the field; a second unbind throws
 * IllegalStateException.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class PFQueryTodayDelegateFragment_ViewBinding implements Unbinder {
  private PFQueryTodayDelegateFragment target;

  public PFQueryTodayDelegateFragment_ViewBinding(PFQueryTodayDelegateFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
  }

  @Override
  public void unbind() {
    PFQueryTodayDelegateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
