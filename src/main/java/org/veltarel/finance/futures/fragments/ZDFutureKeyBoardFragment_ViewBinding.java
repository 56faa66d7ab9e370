/*
 * Links the view fields of ZDFutureKeyBoardFragment to its inflated layout and clears them again.
 * The constructor looks up each of the thirteen ids in source, checks the view type and assigns it
 * to the matching field. unbind then drops the target and sets the same fields to null, so the
 * fragment holds no views after its layout is gone.
 */
package org.veltarel.finance.futures.fragments;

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
import org.veltarel.finance.view.PasswordView;

public class ZDFutureKeyBoardFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null value marks bindings that are
   * already cleared.
   */
  private ZDFutureKeyBoardFragment target;

  public ZDFutureKeyBoardFragment_ViewBinding(ZDFutureKeyBoardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or has the wrong view type, so the layout
    // must contain all thirteen views.
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.tvSafePass = Utils.findRequiredViewAsType(source, R.id.tv_safe_pass, "field 'tvSafePass'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.pwv, "field 'passwordView'", PasswordView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvForgetPass = Utils.findRequiredViewAsType(source, R.id.tv_forget_pass, "field 'tvForgetPass'", TextView.class);
    target.rlError = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rlError'", RelativeLayout.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", KeyBoardView.class);
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LoadingLayout.class);
    target.rlXJYTip = Utils.findRequiredViewAsType(source, R.id.rl_xjy_tip, "field 'rlXJYTip'", RelativeLayout.class);
    target.etXJYSafePwd = Utils.findRequiredViewAsType(source, R.id.et_xjy_safe_pwd, "field 'etXJYSafePwd'", EditText.class);
    target.btnPwdConfirm = Utils.findRequiredViewAsType(source, R.id.btn_pwd_confirm, "field 'btnPwdConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    ZDFutureKeyBoardFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was set to null on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlParent = null;
    target.tvSafePass = null;
    target.ivClose = null;
    target.rlTitle = null;
    target.passwordView = null;
    target.tvError = null;
    target.tvForgetPass = null;
    target.rlError = null;
    target.keyboard = null;
    target.llytLoading = null;
    target.rlXJYTip = null;
    target.etXJYSafePwd = null;
    target.btnPwdConfirm = null;
  }
}
