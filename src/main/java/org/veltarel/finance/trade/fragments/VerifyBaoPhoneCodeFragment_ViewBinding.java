/*
 * Binds the phone-code fragment's two form views, code input, send and next buttons and phone
 * label. Clicks on send, next and the back icon are routed to the fragment's OnClick. The send and
 * next views are set on the fragment as typed fields and are also kept here so unbind can detach
 * their listeners. unbind clears every field and listener once; a second call throws.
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
import org.veltarel.finance.view.PublicForm;

public class VerifyBaoPhoneCodeFragment_ViewBinding implements Unbinder {
  private VerifyBaoPhoneCodeFragment target;

  private View viewSendCode;

  private View viewNext;

  private View viewBack;

  public VerifyBaoPhoneCodeFragment_ViewBinding(final VerifyBaoPhoneCodeFragment target,
      View source) {
    this.target = target;

    View view;
    target.fmPhone = Utils.findRequiredViewAsType(source, R.id.fm_phone, "field 'fmPhone'", PublicForm.class);
    target.fmCode = Utils.findRequiredViewAsType(source, R.id.fm_code, "field 'fmCode'", PublicForm.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.fm_middle_et_input, "field 'etCode'", EditText.class);
    // findRequiredView followed by castView lets the same view serve as both a typed field and a
    // click source; either step throws on a missing id or a wrong class.
    view = Utils.findRequiredView(source, R.id.fm_input_btn, "field 'btnSendCode' and method 'OnClick'");
    target.btnSendCode = Utils.castView(view, R.id.fm_input_btn, "field 'btnSendCode'", Button.class);
    viewSendCode = view;
    // Debounced, so a fast double tap does not send two codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.fm_md_tv, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The back icon only gets a click handler and has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyBaoPhoneCodeFragment target = this.target;
    // A nulled target marks a binding that has already been cleared, so a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmPhone = null;
    target.fmCode = null;
    target.etCode = null;
    target.btnSendCode = null;
    target.tvPhone = null;
    target.btnNext = null;

    // Removing the listeners stops the views from referencing the fragment after unbind.
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
