/*
 * Connects the modify-password fragment to its layout. It fills the title and subtitle fields and
 * routes clicks on the Next button and the back icon to onClickListenest, which switches on the
 * view id. The two password inputs are not bound here; the fragment finds them itself in
 * initViews. unbind nulls both fields, detaches both listeners and throws if called a second time.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TradeModifyPwdFragment_ViewBinding implements Unbinder {
  private TradeModifyPwdFragment target;

  private View viewIconLeft;

  private View viewNext;

  public TradeModifyPwdFragment_ViewBinding(final TradeModifyPwdFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickListenest'");
    viewNext = view;
    // The debouncing listener collapses rapid repeat taps into one call, so a fast double tap on
    // Next does not start two reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListenest(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClickListenest'");
    viewIconLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListenest(v);
      }
    });
  }

  @Override
  public void unbind() {
    TradeModifyPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_sub_title = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
  }
}
