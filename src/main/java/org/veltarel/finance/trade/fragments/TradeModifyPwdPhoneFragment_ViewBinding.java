/*
 * Connects the phone verification fragment to its layout. It binds only the title view and sends
 * clicks on the back icon and the Next button to the fragment's onClick, which switches on the
 * view id. The code input, phone text and send button are found by the fragment itself, which also
 * sets the send button's listener. unbind nulls the title, detaches both listeners and throws if
 * called again.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TradeModifyPwdPhoneFragment_ViewBinding implements Unbinder {
  private TradeModifyPwdPhoneFragment target;

  private View viewIconLeft;

  private View viewNext;

  public TradeModifyPwdPhoneFragment_ViewBinding(final TradeModifyPwdPhoneFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewIconLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TradeModifyPwdPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
