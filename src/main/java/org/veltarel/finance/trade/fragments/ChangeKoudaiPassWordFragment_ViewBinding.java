/*
 * Binds ChangeKoudaiPassWordFragment's views by id and routes clicks on submit, forgot-password
 * and the toolbar back icon to its onClick. The constructor fills the fragment's fields and keeps
 * each clickable view, so unbind can remove the listeners and null every reference.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ChangeKoudaiPassWordFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null target marks the bindings as already cleared.
   */
  private ChangeKoudaiPassWordFragment target;

  private View viewSubmit;

  private View viewForgetPassword;

  private View viewBack;

  /**
   * Every lookup is required: if an id is missing, Butterknife throws and its message uses the
   * given description. The back icon gets a listener but no field.
   */
  public ChangeKoudaiPassWordFragment_ViewBinding(final ChangeKoudaiPassWordFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    // The debouncing listener ignores a click that arrives before the re-enable it posts after a
    // handled click has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.public_fm_tv_left, "field 'tvLeft'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.fm_middle_et_input, "field 'etInput'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeKoudaiPassWordFragment target = this.target;
    // Calling unbind a second time fails rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.tvForgetPassword = null;
    target.tvLeft = null;
    target.etInput = null;
    target.tvTitle = null;

    // Removing the listeners means these views no longer call into the fragment after unbinding.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
