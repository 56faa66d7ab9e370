/*
 * Assigns the bank-to-market fragment's five view fields from its layout and nulls them on unbind.
 * No click listeners are attached here, because the fragment sets its own in initViews. unbind
 * clears the stored target first, so a second call throws IllegalStateException.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ICBCTransferTwoBankToMarketFragment_ViewBinding implements Unbinder {
  private ICBCTransferTwoBankToMarketFragment target;

  public ICBCTransferTwoBankToMarketFragment_ViewBinding(ICBCTransferTwoBankToMarketFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view has another class, so the layout must
    // declare all five.
    target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_rujin_title = Utils.findRequiredViewAsType(source, R.id.tv_rujin_title, "field 'tv_rujin_title'", TextView.class);
    target.rl_change_bank = Utils.findRequiredViewAsType(source, R.id.rl_change_bank, "field 'rl_change_bank'", RelativeLayout.class);
    target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    ICBCTransferTwoBankToMarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_input_money = null;
    target.btn_submit = null;
    target.tv_rujin_title = null;
    target.rl_change_bank = null;
    target.tv_input_hint = null;
  }
}
