/*
 * Binds KeyBoardFragment's thirteen view fields by id from the inflated root and clears them in
 * unbind. It attaches no click listeners, because the fragment sets its own in setupListeners.
 */
package org.veltarel.finance.spdb.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.view.PasswordView;

public class KeyBoardFragment_ViewBinding implements Unbinder {
  private KeyBoardFragment target;

  /**
   * Each lookup is required and checked against the field's type. A layout missing an id, or using
   * a different view class, fails here at bind time rather than later in initViews.
   */
  public KeyBoardFragment_ViewBinding(KeyBoardFragment target, View source) {
    this.target = target;

    target.tvSafePass = Utils.findRequiredViewAsType(source, R.id.tv_safe_pass, "field 'tvSafePass'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvBankIcon = Utils.findRequiredViewAsType(source, R.id.tv_bank_icon, "field 'tvBankIcon'", TextView.class);
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
    target.linGold = Utils.findRequiredViewAsType(source, R.id.lin_gold, "field 'linGold'", LinearLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.pwv, "field 'passwordView'", PasswordView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvForgetPass = Utils.findRequiredViewAsType(source, R.id.tv_forget_pass, "field 'tvForgetPass'", TextView.class);
    target.rlError = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rlError'", RelativeLayout.class);
    target.recyclerKeyBoard = Utils.findRequiredViewAsType(source, R.id.recycle_keyBoard, "field 'recyclerKeyBoard'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'parentView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes any second unbind throw. Nulling the fields afterwards drops the
    // fragment's references to views that are being torn down.
    KeyBoardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSafePass = null;
    target.ivClose = null;
    target.tvBankIcon = null;
    target.tvGoldNum = null;
    target.linGold = null;
    target.rlTitle = null;
    target.passwordView = null;
    target.tvError = null;
    target.tvForgetPass = null;
    target.rlError = null;
    target.recyclerKeyBoard = null;
    target.loadingLayout = null;
    target.parentView = null;
  }
}
