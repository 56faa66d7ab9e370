/*
 * Binds views for ZDFuturesTransferHistoryQueryFragment with ButterKnife. The constructor stores
 * the seven annotated views on the fragment and connects the toolbar back icon to the fragment's
 * click method; unbind undoes both. The back icon is kept in backView because the fragment has no
 * field for it, and unbind needs it to remove the listener.
 */
package org.veltarel.finance.futures.fragments;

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

public class ZDFuturesTransferHistoryQueryFragment_ViewBinding implements Unbinder {
  private ZDFuturesTransferHistoryQueryFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View backView;

  public ZDFuturesTransferHistoryQueryFragment_ViewBinding(
      final ZDFuturesTransferHistoryQueryFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    // This view is required; a missing id throws, and "method 'click'" names the binding in the
    // error.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    backView = view;
    // DebouncingOnClickListener lets a quick double tap call click once, so finish() is not run
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZDFuturesTransferHistoryQueryFragment target = this.target;
    // Calling unbind twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.datePickerLayout = null;
    target.llyNetWork = null;
    target.llyloading = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    // Removing the listener stops a tap after unbind from reaching the released fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
