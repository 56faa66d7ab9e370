/*
 * Binds the ten view fields of GXKeyBoardFragment to views found by id in the inflated layout, and
 * clears them again. findRequiredViewAsType throws when an id is missing or its view has another
 * type, and the quoted field name appears in that error. unbind sets every field back to null,
 * after which the fragment's null checks on llytLoading and tvError are what keep late callbacks
 * from failing.
 */
package org.veltarel.finance.guangxi.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.KeyBoardView;

public class GXKeyBoardFragment_ViewBinding implements Unbinder {
  private GXKeyBoardFragment target;

  public GXKeyBoardFragment_ViewBinding(GXKeyBoardFragment target, View source) {
    this.target = target;

    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.tvSafePass = Utils.findRequiredViewAsType(source, R.id.tv_safe_pass, "field 'tvSafePass'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvForgetPass = Utils.findRequiredViewAsType(source, R.id.tv_forget_pass, "field 'tvForgetPass'", TextView.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", KeyBoardView.class);
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LoadingLayout.class);
    target.rlGXTip = Utils.findRequiredViewAsType(source, R.id.rl_gx_tip, "field 'rlGXTip'", RelativeLayout.class);
    target.etGxSafePwd = Utils.findRequiredViewAsType(source, R.id.et_gx_safe_pwd, "field 'etGxSafePwd'", EditText.class);
    target.btnPwdConfirm = Utils.findRequiredViewAsType(source, R.id.btn_pwd_confirm, "field 'btnPwdConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    GXKeyBoardFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here rather than silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlParent = null;
    target.tvSafePass = null;
    target.ivClose = null;
    target.tvError = null;
    target.tvForgetPass = null;
    target.keyboard = null;
    target.llytLoading = null;
    target.rlGXTip = null;
    target.etGxSafePwd = null;
    target.btnPwdConfirm = null;
  }
}
