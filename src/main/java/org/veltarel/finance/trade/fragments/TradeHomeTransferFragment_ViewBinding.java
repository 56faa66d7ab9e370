/*
 * Binds the transfer home fragment's views from an inflated layout. The constructor looks up four
 * required views and stores them in the fragment's fields, then wires the toolbar's left icon and
 * right text to the fragment's click method through debouncing listeners. It keeps those two
 * clicked views so unbind can detach their listeners. After unbind, the fragment's four view
 * fields are null.
 */
package org.veltarel.finance.trade.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class TradeHomeTransferFragment_ViewBinding implements Unbinder {
  private TradeHomeTransferFragment target;

  private View viewIconLeft;

  private View viewRight;

  public TradeHomeTransferFragment_ViewBinding(final TradeHomeTransferFragment target, View source) {
    this.target = target;

    View view;
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tvTitle'", TextView.class);
    target.tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tb_tv_title'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // Both toolbar views call the same target.click, so the View passed in is the only thing that
    // tells the two apart.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewIconLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'click'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    TradeHomeTransferFragment target = this.target;
    // A second unbind throws here; otherwise it would go on to use view references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segment_button = null;
    target.tvTitle = null;
    target.tb_tv_title = null;
    target.pager = null;

    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
