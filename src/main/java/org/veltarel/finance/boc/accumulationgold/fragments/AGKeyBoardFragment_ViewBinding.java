/*
 * Butter Knife view binding for AGKeyBoardFragment. The constructor looks up each of the seven
 * views by ID in the inflated layout and assigns it to the matching fragment field, failing if one
 * is missing or of the wrong type; unbind clears them again.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.view.PasswordView;

public class AGKeyBoardFragment_ViewBinding implements Unbinder {
  private AGKeyBoardFragment target;

  public AGKeyBoardFragment_ViewBinding(AGKeyBoardFragment target, View source) {
    this.target = target;

    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.pwv, "field 'passwordView'", PasswordView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvForgetPass = Utils.findRequiredViewAsType(source, R.id.tv_forget_pass, "field 'tvForgetPass'", TextView.class);
    target.rvKeyBoard = Utils.findRequiredViewAsType(source, R.id.recycle_keyBoard, "field 'rvKeyBoard'", RecyclerView.class);
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    AGKeyBoardFragment target = this.target;
    // A second unbind call throws because target was cleared on the first. Nulling the fields lets
    // fragment callbacks detect released views, as showLoading2 does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlParent = null;
    target.ivClose = null;
    target.passwordView = null;
    target.tvError = null;
    target.tvForgetPass = null;
    target.rvKeyBoard = null;
    target.llytLoading = null;
  }
}
