/*
 * Binds the views of a fragment's layout into its fields and routes clicks on three of them to the
 * fragment's single onClick handler. It keeps references to those three views so unbind can detach
 * their listeners. The constructor needs the inflated layout, since each lookup throws when its id
 * is absent. unbind clears the fragment's fields and the listeners, and it may run only once.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TradeModifyPwdUserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TradeModifyPwdUserInfoFragment target;

  /**
   * This field and the next two are kept only so unbind can remove the click listener set on each
   * view.
   */
  private View viewIcon1Left;

  private View viewBtnNext;

  private View viewBtnNetworkFailure;

  public TradeModifyPwdUserInfoFragment_ViewBinding(final TradeModifyPwdUserInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LinearLayout.class);
    target.lly_content = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'lly_content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewIcon1Left = view;
    // The debouncing listener drops a click that arrives too soon after one it already handled, so
    // rapid taps reach onClick once. All three views share target.onClick, which tells them apart
    // by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'onClick'");
    viewBtnNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TradeModifyPwdUserInfoFragment target = this.target;
    // A second unbind fails here instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llyNetWork = null;
    target.ivNetWork = null;
    target.llyt_loading = null;
    target.lly_content = null;

    // Removing the listeners stops the views from holding anonymous classes that capture the
    // fragment.
    viewIcon1Left.setOnClickListener(null);
    viewIcon1Left = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
  }
}
