/*
 * Looks up the fragment's list and date picker views by id in the inflated layout and later clears
 * them, following ButterKnife's Unbinder contract.
 */
package org.veltarel.finance.guangxi.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class GXQueryHistoryDelegateFragment_ViewBinding implements Unbinder {
  private GXQueryHistoryDelegateFragment fragment;

  /**
   * findRequiredViewAsType fails if either view is missing or has another type.
   */
  public GXQueryHistoryDelegateFragment_ViewBinding(GXQueryHistoryDelegateFragment fragment,
      View source) {
    this.fragment = fragment;
    fragment.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    fragment.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
  }

    /**
     * A second call throws, because the first call nulls the fragment reference.
     */
    @Override
    public void unbind() {
    GXQueryHistoryDelegateFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.listView = null;
    fragment.datePickerLayout = null;
  }
}
