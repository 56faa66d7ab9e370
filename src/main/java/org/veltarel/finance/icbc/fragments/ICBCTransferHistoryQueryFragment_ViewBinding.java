/*
 * Connects ICBCTransferHistoryQueryFragment to its layout: the constructor finds each required
 * view under source, assigns it to the fragment's field, and routes clicks on the title-bar back
 * view through a debouncing listener to the fragment's click method. unbind, allowed once, nulls
 * those fields and detaches the listener.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ICBCTransferHistoryQueryFragment_ViewBinding implements Unbinder {
  private ICBCTransferHistoryQueryFragment fragment;

  /**
   * Kept only so unbind can remove the back view's listener; the back view has no field in the
   * fragment.
   */
  private View clickView;

  public ICBCTransferHistoryQueryFragment_ViewBinding(
      final ICBCTransferHistoryQueryFragment fragment, View source) {
    this.fragment = fragment;

    fragment.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    fragment.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    fragment.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    fragment.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    fragment.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    fragment.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // btnNetWork gets no listener here; the fragment attaches its own OnClickListener to it in
    // initViews.
    fragment.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ICBCTransferHistoryQueryFragment fragment = this.fragment;
    // A second unbind finds fragment already null and throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.listView = null;
    fragment.datePickerLayout = null;
    fragment.llyNetWork = null;
    fragment.llyloading = null;
    fragment.ivNetWor = null;
    fragment.tvNetWork = null;
    fragment.btnNetWork = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
