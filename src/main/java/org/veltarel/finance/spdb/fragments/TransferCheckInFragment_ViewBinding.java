/*
 * Connects a TransferCheckInFragment to its inflated view. The constructor looks up each required
 * view in source by id and stores eight of them in the fragment's fields. It also attaches
 * debouncing click listeners to seven views, and each listener forwards to the fragment's OnClick.
 * unbind clears the fragment's fields and removes every listener, and a second call throws.
 */
package org.veltarel.finance.spdb.fragments;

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

public class TransferCheckInFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private TransferCheckInFragment target;

  /**
   * Each of the seven view fields holds a view that was given a click listener, so unbind can
   * detach it. Four of them (back, title right, edit valid time, risk) have no matching field on
   * the fragment.
   */
  private View viewForgetPs;

  private View viewLogin;

  private View viewRule;

  private View viewBack;

  private View viewTitleRight;

  private View viewEditValidTime;

  private View viewRisk;

  public TransferCheckInFragment_ViewBinding(final TransferCheckInFragment target, View source) {
    this.target = target;

    // Reused for every click-bound view: findRequiredView returns a plain View, and castView then
    // checks its type before it is stored in the fragment field.
    View view;
    // When the id is absent or the view has another type, these lookups throw
    // IllegalStateException with the quoted description, so the failure happens at bind time.
    target.iv_bank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'iv_bank'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_ps, "field 'tv_forget_ps' and method 'OnClick'");
    target.tv_forget_ps = Utils.castView(view, R.id.tv_forget_ps, "field 'tv_forget_ps'", TextView.class);
    viewForgetPs = view;
    // The listener captures the final target, which is why unbind must remove it.
    // DebouncingOnClickListener drops further taps, on any debouncing listener, until a runnable
    // it posts to the main thread has run.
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
    target.tvPfValidTime = Utils.findRequiredViewAsType(source, R.id.tv_pf_valid_time, "field 'tvPfValidTime'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'OnClick'");
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pf_edit_valid_time, "method 'OnClick'");
    viewEditValidTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_risk, "method 'OnClick'");
    viewRisk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TransferCheckInFragment target = this.target;
    // The field is read into a local before it is nulled, so the rest of the method can still
    // reach the fragment while any later call sees null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bank = null;
    target.tv_forget_ps = null;
    target.btn_login = null;
    target.titleBar = null;
    target.tv_rule = null;
    target.tvPfValidTime = null;
    target.tvAccount = null;
    target.etPass = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer keep it reachable.
    viewForgetPs.setOnClickListener(null);
    viewForgetPs = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewEditValidTime.setOnClickListener(null);
    viewEditValidTime = null;
    viewRisk.setOnClickListener(null);
    viewRisk = null;
  }
}
