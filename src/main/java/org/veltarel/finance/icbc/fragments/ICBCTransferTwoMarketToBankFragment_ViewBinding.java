/*
 * Binds the fragment's view fields to views found in an inflated layout and clears them again on
 * unbind. The constructor looks up each id in source and assigns it to the matching field of
 * target. unbind sets those fields back to null and may run only once per instance.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ICBCTransferTwoMarketToBankFragment_ViewBinding implements Unbinder {
  private ICBCTransferTwoMarketToBankFragment target;

  /**
   * Each lookup is required: Utils.findRequiredViewAsType throws if the id is missing or the view
   * has another type, and names the field in its message.
   */
  public ICBCTransferTwoMarketToBankFragment_ViewBinding(ICBCTransferTwoMarketToBankFragment target,
      View source) {
    this.target = target;

    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    target.tv_tixian_title = Utils.findRequiredViewAsType(source, R.id.tv_tixian_title, "field 'tv_tixian_title'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
    target.rl_change_bank = Utils.findRequiredViewAsType(source, R.id.rl_change_bank, "field 'rl_change_bank'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ICBCTransferTwoMarketToBankFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree, so it can be
    // collected if nothing else refers to it.
    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.et_input_money = null;
    target.tv_tixian_title = null;
    target.btn_submit = null;
    target.tv_input_hint = null;
    target.rl_change_bank = null;
  }
}
