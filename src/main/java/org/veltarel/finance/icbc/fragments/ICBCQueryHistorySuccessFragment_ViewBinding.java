/*
 * Fills the fragment's listView and datePickerLayout from the inflated view, and sets both fields
 * back to null on unbind.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ICBCQueryHistorySuccessFragment_ViewBinding implements Unbinder {
  private ICBCQueryHistorySuccessFragment target;

  public ICBCQueryHistorySuccessFragment_ViewBinding(ICBCQueryHistorySuccessFragment target,
      View source) {
    this.target = target;

    // Each view must exist with that id and type; the string names the field in the error raised
    // if it does not.
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
  }

  @Override
  public void unbind() {
    ICBCQueryHistorySuccessFragment target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.datePickerLayout = null;
  }
}
