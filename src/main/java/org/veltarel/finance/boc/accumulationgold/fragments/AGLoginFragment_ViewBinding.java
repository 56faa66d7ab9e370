/*
 * Butter Knife binding for AGLoginFragment. The constructor finds each required view by ID and
 * fills eight fragment fields. The six clickable views also get a DebouncingOnClickListener that
 * forwards to the fragment's OnClick, which tells them apart by view ID. References to those six
 * views are kept so that unbind can detach the listeners after clearing the fields.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;

public class AGLoginFragment_ViewBinding implements Unbinder {
  private AGLoginFragment target;

  /**
   * Clickable views are held only so unbind can remove their listeners. Three of them, the back
   * icon, the right title-bar item and the edit-time text, have no fragment field.
   */
  private View viewForgetPs;

  private View viewLogin;

  private View viewRule;

  private View viewBack;

  private View viewRight;

  private View viewEditValidTime;

  public AGLoginFragment_ViewBinding(final AGLoginFragment target, View source) {
    this.target = target;

    View view;
    target.iv_bank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'iv_bank'", ImageView.class);
    // The descriptive string appears in the exception when the view is missing, naming both the
    // field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.tv_forget_ps, "field 'tv_forget_ps' and method 'OnClick'");
    target.tv_forget_ps = Utils.castView(view, R.id.tv_forget_ps, "field 'tv_forget_ps'", TextView.class);
    viewForgetPs = view;
    // DebouncingOnClickListener ignores further clicks until the current one is handled and the
    // main thread loops again, so a double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'OnClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", RoundButton.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tv_rule' and method 'OnClick'");
    target.tv_rule = Utils.castView(view, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    target.tvSetValidTime = Utils.findRequiredViewAsType(source, R.id.tv_set_valid_time, "field 'tvSetValidTime'", TextView.class);
    // Views bound only for clicks use findRequiredView without castView, because no field receives
    // them.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'OnClick'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_valid_time, "method 'OnClick'");
    viewEditValidTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGLoginFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bank = null;
    target.tv_forget_ps = null;
    target.btn_login = null;
    target.titleBar = null;
    target.tv_rule = null;
    target.etAccount = null;
    target.etPass = null;
    target.tvSetValidTime = null;

    // Listeners are removed so the views no longer call into the fragment once it is released.
    viewForgetPs.setOnClickListener(null);
    viewForgetPs = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewEditValidTime.setOnClickListener(null);
    viewEditValidTime = null;
  }
}
