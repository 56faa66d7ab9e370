/*
 * Binds WithdrawalActivity's view fields to views found by id in a source view, and clears them
 * again on unbind. The constructor looks up each id with findRequiredViewAsType, which fails when
 * the view is absent or has another type and names the field in its message. unbind nulls every
 * field the constructor set and may run only once.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  private WithdrawalActivity target;

  public WithdrawalActivity_ViewBinding(WithdrawalActivity target, View source) {
    // The target is kept so that unbind knows which instance to clear, and a null here later marks
    // the bindings as cleared.
    this.target = target;

    target.ivBankLogo = Utils.findRequiredViewAsType(source, R.id.iv_bank_logo, "field 'ivBankLogo'", ImageView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvMaxMoney = Utils.findRequiredViewAsType(source, R.id.tv_max_money, "field 'tvMaxMoney'", TextView.class);
    target.tvInputHint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tvInputHint'", TextView.class);
    // The field etMoney is bound to the id et_input_money, so the field and id names differ here.
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'etMoney'", EditText.class);
    target.tvTixianAll = Utils.findRequiredViewAsType(source, R.id.tv_tixian_all, "field 'tvTixianAll'", TextView.class);
    target.llyNetWorkFailure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWorkFailure'", LinearLayout.class);
    target.ivNetworkFailure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetworkFailure'", ImageView.class);
    target.tvNetworkFailure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkFailure'", TextView.class);
    target.btnNetworkFailure = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetworkFailure'", Button.class);
  }

  @Override
  public void unbind() {
    WithdrawalActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later call hits the check
    // above.
    this.target = null;

    target.ivBankLogo = null;
    target.tvBankName = null;
    target.tvMaxMoney = null;
    target.tvInputHint = null;
    target.etMoney = null;
    target.tvTixianAll = null;
    target.llyNetWorkFailure = null;
    target.ivNetworkFailure = null;
    target.tvNetworkFailure = null;
    target.btnNetworkFailure = null;
  }
}
