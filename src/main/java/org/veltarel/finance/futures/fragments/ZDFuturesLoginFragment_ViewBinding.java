/*
 * Connects ZDFuturesLoginFragment to its inflated layout in the Butter Knife style. The
 * constructor finds each required view in source, casts it into the fragment's fields, and sends
 * six clickable ids to the single onClick(View). It keeps the clickable views itself, so unbind
 * can detach their listeners after it has nulled the fragment's fields. unbind may succeed only
 * once.
 */
package org.veltarel.finance.futures.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;

public class ZDFuturesLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind throws because of this.
   */
  private ZDFuturesLoginFragment target;

  private View viewProblem;

  private View viewLogin;

  private View viewOpenAccount;

  private View viewEditValidTime;

  private View viewChannelTitle;

  private View viewRisk;

  public ZDFuturesLoginFragment_ViewBinding(final ZDFuturesLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_problem_ps, "field 'tvProblem' and method 'onClick'");
    target.tvProblem = Utils.castView(view, R.id.tv_problem_ps, "field 'tvProblem'", TextView.class);
    viewProblem = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive before the previous one
    // has been handled, so a double tap on login calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", RoundButton.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views have no click handler, so they are only looked up, cast and assigned.
    target.tvSetValidTime = Utils.findRequiredViewAsType(source, R.id.tv_set_valid_time, "field 'tvSetValidTime'", TextView.class);
    target.clLoginRoot = Utils.findRequiredViewAsType(source, R.id.layout_zdf_login_root, "field 'clLoginRoot'", ConstraintLayout.class);
    target.ivChannelLogo = Utils.findRequiredViewAsType(source, R.id.iv_channel_logo, "field 'ivChannelLogo'", ImageView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvChannelName'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPwd'", EditText.class);
    // Views that only take clicks are held here, not on the fragment, so unbind can still reach
    // them.
    view = Utils.findRequiredView(source, R.id.tv_open_account, "method 'onClick'");
    viewOpenAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_valid_time, "method 'onClick'");
    viewEditValidTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_channel_title, "method 'onClick'");
    viewChannelTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_risk, "method 'onClick'");
    viewRisk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZDFuturesLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProblem = null;
    target.btnLogin = null;
    target.tvSetValidTime = null;
    target.clLoginRoot = null;
    target.ivChannelLogo = null;
    target.tvChannelName = null;
    target.etAccount = null;
    target.etPwd = null;

    // Clearing the listeners removes the views' references to the fragment through the anonymous
    // click classes.
    viewProblem.setOnClickListener(null);
    viewProblem = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewOpenAccount.setOnClickListener(null);
    viewOpenAccount = null;
    viewEditValidTime.setOnClickListener(null);
    viewEditValidTime = null;
    viewChannelTitle.setOnClickListener(null);
    viewChannelTitle = null;
    viewRisk.setOnClickListener(null);
    viewRisk = null;
  }
}
