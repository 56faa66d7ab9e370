/*
 * Binds the ten annotated views of ZDFuturesTransferBankToMarketFragment with ButterKnife. The
 * constructor looks each view up in the inflated layout and stores it on the fragment, and unbind
 * sets them back to null. The two password EditTexts are not handled here; the fragment finds them
 * itself in initViews.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class ZDFuturesTransferBankToMarketFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which marks this binder as used up.
   */
  private ZDFuturesTransferBankToMarketFragment target;

  public ZDFuturesTransferBankToMarketFragment_ViewBinding(
      ZDFuturesTransferBankToMarketFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name appears in that error message.
    target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    target.fmBankPw = Utils.findRequiredViewAsType(source, R.id.fm_bank_pw, "field 'fmBankPw'", PublicForm.class);
    target.fmFundPw = Utils.findRequiredViewAsType(source, R.id.fm_fund_pw, "field 'fmFundPw'", PublicForm.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.iv_bankLogo = Utils.findRequiredViewAsType(source, R.id.iv_bank_logo, "field 'iv_bankLogo'", ImageView.class);
    target.tv_bankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bankName'", TextView.class);
    target.tv_bankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tv_bankAccount'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
  }

  @Override
  public void unbind() {
    ZDFuturesTransferBankToMarketFragment target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the destroyed view tree be garbage-collected while the
    // fragment object lives on.
    target.et_input_money = null;
    target.fmBankPw = null;
    target.fmFundPw = null;
    target.btn_submit = null;
    target.tv_input_hint = null;
    target.tv_tips = null;
    target.iv_bankLogo = null;
    target.tv_bankName = null;
    target.tv_bankAccount = null;
    target.tv_desc = null;
  }
}
