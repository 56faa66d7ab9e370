/*
 * Wires GXQueryZiJinHistoryFragment to its inflated layout in the ButterKnife style, so it must be
 * built with a view that already contains every id it looks up. Each findRequired lookup fails
 * with the given description if the id is missing or has the wrong type. The constructor writes
 * directly into the fragment's package-private fields, and the unbinder keeps the clicked views so
 * unbind can remove their listeners later.
 */
package org.veltarel.finance.guangxi.fragments;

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

/**
 * Binds the fragment's views by id and sends left toolbar icon and retry button clicks to click();
 * unbind() undoes both.
 */
public class GXQueryZiJinHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private GXQueryZiJinHistoryFragment target;

  /**
   * Kept only so unbind can detach the toolbar icon's listener.
   */
  private View clickView;

  /**
   * Same view as btnNetWork, kept separately so unbind can detach its listener.
   */
  private View retryView;

  public GXQueryZiJinHistoryFragment_ViewBinding(final GXQueryZiJinHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    clickView = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread re-enables clicks, so
    // rapid taps reach click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The retry button is looked up a second time here for its click handler; the field binding
    // above does not attach one.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'click'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    GXQueryZiJinHistoryFragment target = this.target;
    // unbind may run only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment release its views after its view is destroyed.
    target.listView = null;
    target.datePickerLayout = null;
    target.llyNetWork = null;
    target.llyloading = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    // Listeners are removed because they capture target, which would otherwise stay reachable
    // through the views.
    clickView.setOnClickListener(null);
    clickView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
