/*
 * Butter Knife binding that fills the fragment's `listView` and `datePickerLayout` from the root
 * view and nulls them again on `unbind`.
 */
package org.veltarel.finance.simulation.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class SLQueryHistorySuccessFragment_ViewBinding implements Unbinder {
  private SLQueryHistorySuccessFragment target;

  public SLQueryHistorySuccessFragment_ViewBinding(SLQueryHistorySuccessFragment target,
      View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing from the layout or the view has another
    // type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
  }

  @Override
  public void unbind() {
    SLQueryHistorySuccessFragment target = this.target;
    // A second `unbind` throws, because `target` is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.datePickerLayout = null;
  }
}
