/*
 * Connects the TDTransferCheckInFragment layout to the fragment: it fills eight view fields and
 * sends clicks from six views to the fragment's OnClick, which switches on the clicked view's id.
 * Lookups go through findRequiredView or findRequiredViewAsType, so a layout missing any of these
 * ids fails when the binding is constructed rather than on first use. Each clickable view is kept
 * in a private field so unbind can remove its listener; rl_bank, tv_pf_edit_valid_time and tv_risk
 * are held only there. unbind nulls the fragment's fields and throws if called twice.
 */
package org.veltarel.finance.openaccount.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;

public class TDTransferCheckInFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private TDTransferCheckInFragment target;

  private View forgetPsView;

  private View loginView;

  private View ruleView;

  private View bankView;

  private View editValidTimeView;

  private View riskView;

  /**
   * Every listener calls OnClick on the same final target, so all six views share one switch in
   * the fragment.
   */
  public TDTransferCheckInFragment_ViewBinding(final TDTransferCheckInFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_ps, "field 'tv_forget_ps' and method 'OnClick'");
    target.tv_forget_ps = Utils.castView(view, R.id.tv_forget_ps, "field 'tv_forget_ps'", TextView.class);
    forgetPsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'OnClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", RoundButton.class);
    loginView = view;
    // Debouncing ignores a rapid second tap, so one press of login sends one request to the
    // presenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tv_rule' and method 'OnClick'");
    target.tv_rule = Utils.castView(view, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    target.tvPfValidTime = Utils.findRequiredViewAsType(source, R.id.tv_pf_valid_time, "field 'tvPfValidTime'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    // rl_bank has no field in the fragment; bankView is the only reference kept so its listener
    // can be removed later.
    view = Utils.findRequiredView(source, R.id.rl_bank, "method 'OnClick'");
    bankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The valid-time edit view and the risk link below are likewise bound for clicks only.
    view = Utils.findRequiredView(source, R.id.tv_pf_edit_valid_time, "method 'OnClick'");
    editValidTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_risk, "method 'OnClick'");
    riskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TDTransferCheckInFragment target = this.target;
    // Fails on a second call instead of dereferencing listener fields that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBank = null;
    target.tv_forget_ps = null;
    target.btn_login = null;
    target.tv_rule = null;
    target.tvBank = null;
    target.tvPfValidTime = null;
    target.tvAccount = null;
    target.etPass = null;

    // Detaching each listener removes the captured fragment reference from views that may outlive
    // this binding.
    forgetPsView.setOnClickListener(null);
    forgetPsView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    bankView.setOnClickListener(null);
    bankView = null;
    editValidTimeView.setOnClickListener(null);
    editValidTimeView = null;
    riskView.setOnClickListener(null);
    riskView = null;
  }
}
