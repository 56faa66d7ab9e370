/*
 * Connects the fields of AccountIdCardFragment to views in its inflated layout and sends clicks on
 * four views to its onClickListener; unbind undoes both. The constructor must run on the inflated
 * view before the fragment touches its fields, and unbind clears the fields and listeners so the
 * views no longer reference the fragment.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.CircleProgress;

public class AccountIdCardFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private AccountIdCardFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewFront;

  private View viewOpposite;

  private View viewCommit;

  /**
   * The toolbar back view is bound only for clicks and has no matching field on the fragment.
   */
  private View viewBack;

  public AccountIdCardFragment_ViewBinding(final AccountIdCardFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the layout lacks
    // this id.
    view = Utils.findRequiredView(source, R.id.rlyt_idcard_front, "field 'rlyFront' and method 'onClickListener'");
    target.rlyFront = Utils.castView(view, R.id.rlyt_idcard_front, "field 'rlyFront'", RelativeLayout.class);
    viewFront = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession before calling
    // the fragment's shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    target.tvFront = Utils.findRequiredViewAsType(source, R.id.tv_idcard_front_txt, "field 'tvFront'", TextView.class);
    target.ivFront = Utils.findRequiredViewAsType(source, R.id.iv_idcard_front, "field 'ivFront'", ImageView.class);
    target.cproFront = Utils.findRequiredViewAsType(source, R.id.cpro_upload_front, "field 'cproFront'", CircleProgress.class);
    view = Utils.findRequiredView(source, R.id.rlyt_idcard_opposite, "field 'rlyOpposite' and method 'onClickListener'");
    target.rlyOpposite = Utils.castView(view, R.id.rlyt_idcard_opposite, "field 'rlyOpposite'", RelativeLayout.class);
    viewOpposite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    target.tvOpposite = Utils.findRequiredViewAsType(source, R.id.tv_idcard_opposite_txt, "field 'tvOpposite'", TextView.class);
    target.ivOpposite = Utils.findRequiredViewAsType(source, R.id.iv_idcard_opposite, "field 'ivOpposite'", ImageView.class);
    target.cproOpposite = Utils.findRequiredViewAsType(source, R.id.cpro_upload_opposite, "field 'cproOpposite'", CircleProgress.class);
    view = Utils.findRequiredView(source, R.id.btn_commint, "field 'btnCommint' and method 'onClickListener'");
    target.btnCommint = Utils.castView(view, R.id.btn_commint, "field 'btnCommint'", Button.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    // Only a listener is attached here, so the fragment's onClickListener tells the back view
    // apart by its id.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClickListener'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountIdCardFragment target = this.target;
    // Unbinding twice is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlyFront = null;
    target.tvFront = null;
    target.ivFront = null;
    target.cproFront = null;
    target.rlyOpposite = null;
    target.tvOpposite = null;
    target.ivOpposite = null;
    target.cproOpposite = null;
    target.btnCommint = null;

    // Removing each listener drops the views' references to the fragment's handler.
    viewFront.setOnClickListener(null);
    viewFront = null;
    viewOpposite.setOnClickListener(null);
    viewOpposite = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
