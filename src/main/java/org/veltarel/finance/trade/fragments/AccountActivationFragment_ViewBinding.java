/*
 * Binds AccountActivationFragment's view fields to views looked up by id in the inflated layout,
 * and clears them again on unbind. The constructor resolves all twelve ids with ButterKnife's
 * required-view helpers, which throw when a view is missing or has the wrong type. unbind nulls
 * the same twelve fields and drops the target reference.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.FirmStepView;

public class AccountActivationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private AccountActivationFragment target;

  public AccountActivationFragment_ViewBinding(AccountActivationFragment target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivExchangeLogo = Utils.findRequiredViewAsType(source, R.id.iv_tr_img, "field 'ivExchangeLogo'", ImageView.class);
    target.tvExName = Utils.findRequiredViewAsType(source, R.id.tv_tr_name, "field 'tvExName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_traccount, "field 'tvAccount'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.fs_firm, "field 'stepView'", FirmStepView.class);
    target.tvStatustxt = Utils.findRequiredViewAsType(source, R.id.tv_status_txt, "field 'tvStatustxt'", TextView.class);
    // viewLine is declared as a plain View, so the untyped lookup is enough.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line_status, "field 'viewLine'");
    target.lly_openaccount_status = Utils.findRequiredViewAsType(source, R.id.lly_openaccount_status, "field 'lly_openaccount_status'", LinearLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_account_arrow, "field 'ivArrow'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_openAccount_title, "field 'tvTitle'", TextView.class);
    target.rlytAccount = Utils.findRequiredViewAsType(source, R.id.rlyt_account, "field 'rlytAccount'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AccountActivationFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields in the fragment sees null until a new binding is
    // made.
    target.tvDesc = null;
    target.ivExchangeLogo = null;
    target.tvExName = null;
    target.tvAccount = null;
    target.btnNext = null;
    target.stepView = null;
    target.tvStatustxt = null;
    target.viewLine = null;
    target.lly_openaccount_status = null;
    target.ivArrow = null;
    target.tvTitle = null;
    target.rlytAccount = null;
  }
}
