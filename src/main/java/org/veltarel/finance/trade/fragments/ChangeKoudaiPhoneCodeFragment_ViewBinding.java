/*
 * Binds ChangeKoudaiPhoneCodeFragment's views by id and routes clicks on submit, the code button,
 * the connect row, the toolbar back icon and the toolbar right view to its onClick. Each clickable
 * view is kept in a field, so unbind can detach its listener after nulling the fragment's fields.
 * Every lookup is required, so a layout missing any of these ids fails at bind time with the given
 * description.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class ChangeKoudaiPhoneCodeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; once it is null, a second unbind throws.
   */
  private ChangeKoudaiPhoneCodeFragment target;

  private View viewSubmit;

  private View viewCheckCode;

  private View viewConnect;

  private View viewBack;

  private View viewTitleRight;

  public ChangeKoudaiPhoneCodeFragment_ViewBinding(final ChangeKoudaiPhoneCodeFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    // The debouncing listener ignores a click that arrives before its posted re-enable has run, so
    // a fast double tap on submit calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.public_fm_tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    // etInput gets the first fm_middle_et_input found under source. The fragment reads the code
    // and phone fields from inside fmCode and fmPhone instead.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.fm_middle_et_input, "field 'etInput'", EditText.class);
    target.rlConnect = Utils.findRequiredViewAsType(source, R.id.rl_connect, "field 'rlConnect'", RelativeLayout.class);
    // The code button is a field, so the countdown can change its text, clickability and
    // background, and it is also a click target for requesting a code.
    view = Utils.findRequiredView(source, R.id.fm_input_btn, "field 'btnCheckCode' and method 'onClick'");
    target.btnCheckCode = Utils.castView(view, R.id.fm_input_btn, "field 'btnCheckCode'", Button.class);
    viewCheckCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fmCode = Utils.findRequiredViewAsType(source, R.id.fm_code, "field 'fmCode'", PublicForm.class);
    target.fmPhone = Utils.findRequiredViewAsType(source, R.id.fm_phone, "field 'fmPhone'", PublicForm.class);
    // The connect row and the toolbar right view get listeners but no fields; both open the online
    // service page in the fragment.
    view = Utils.findRequiredView(source, R.id.ll_connect, "method 'onClick'");
    viewConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewBack = view;
    // Same debouncing listener as the others: a click arriving before the previous click's
    // re-enable has run is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onClick'");
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeKoudaiPhoneCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first, then each stored view loses its listener, so no bound view
    // calls onClick on a fragment whose view is gone.
    target.btnSubmit = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.etInput = null;
    target.rlConnect = null;
    target.btnCheckCode = null;
    target.fmCode = null;
    target.fmPhone = null;

    // Every clickable view captured in the constructor is released here; forgetting one would
    // leave its listener pointing at the fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewCheckCode.setOnClickListener(null);
    viewCheckCode = null;
    viewConnect.setOnClickListener(null);
    viewConnect = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
  }
}
