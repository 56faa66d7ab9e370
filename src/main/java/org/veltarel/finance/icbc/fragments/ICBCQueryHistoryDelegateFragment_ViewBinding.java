/*
 * Takes the fragment's listView and datePickerLayout from the inflated view by id, with each
 * lookup required and checked against its type, and unbind sets both fields back to null. The
 * target is held only until unbind, so a second call throws.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ICBCQueryHistoryDelegateFragment_ViewBinding implements Unbinder {
  private ICBCQueryHistoryDelegateFragment target;

  public ICBCQueryHistoryDelegateFragment_ViewBinding(ICBCQueryHistoryDelegateFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
  }

  @Override
  public void unbind() {
    ICBCQueryHistoryDelegateFragment target = this.target;
    // Clearing the target first makes any later unbind fail rather than touch the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.datePickerLayout = null;
  }
}
