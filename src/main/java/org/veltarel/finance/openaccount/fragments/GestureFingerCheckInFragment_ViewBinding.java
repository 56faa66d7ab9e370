/*
 * Binds the views of a GestureFingerCheckInFragment layout to its fields and routes clicks on four
 * views to its onClick method. The constructor looks up each required view by id, casts it where a
 * field needs a specific type, and attaches a debouncing listener that forwards to the fragment.
 * unbind later reverses both steps. The four private View fields hold the clickable views so
 * unbind can detach their listeners, including the left title icon, which has no field in the
 * fragment. unbind may run only once per binding.
 */
package org.veltarel.finance.openaccount.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.widget.TradeChannelImageView;

public class GestureFingerCheckInFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private GestureFingerCheckInFragment target;

  private View checkAccountView;

  private View usePasswordView;

  private View channelView;

  private View leftIconView;

  public GestureFingerCheckInFragment_ViewBinding(final GestureFingerCheckInFragment target,
      View source) {
    this.target = target;

    View view;
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_check_account, "field 'mTvCheckAccount' and method 'onClick'");
    target.mTvCheckAccount = Utils.castView(view, R.id.tv_check_account, "field 'mTvCheckAccount'", TextView.class);
    // Kept so unbind can still reach this view and remove its listener after the fragment's field
    // is nulled.
    checkAccountView = view;
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so one
    // tap produces one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    view = Utils.findRequiredView(source, R.id.tv_use_password, "field 'mTvUsePassword' and method 'onClick'");
    target.mTvUsePassword = Utils.castView(view, R.id.tv_use_password, "field 'mTvUsePassword'", TextView.class);
    usePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTbLogin = Utils.findRequiredViewAsType(source, R.id.tb_login, "field 'mTbLogin'", TitleBar.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_sub_title, "field 'mTvSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_channel_title, "field 'mIvChannel' and method 'onClick'");
    target.mIvChannel = Utils.castView(view, R.id.iv_channel_title, "field 'mIvChannel'", TradeChannelImageView.class);
    channelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is looked up only to attach a click listener; leftIconView is the sole reference
    // this class keeps to it.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GestureFingerCheckInFragment target = this.target;
    // A second unbind call fails here instead of dereferencing listener fields that were already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.mTvCheckAccount = null;
    target.mViewLine = null;
    target.mTvUsePassword = null;
    target.mTbLogin = null;
    target.mTvSubTitle = null;
    target.mIvChannel = null;

    // Removing each listener drops the anonymous class that captured the fragment, so the views no
    // longer hold a path back to it.
    checkAccountView.setOnClickListener(null);
    checkAccountView = null;
    usePasswordView.setOnClickListener(null);
    usePasswordView = null;
    channelView.setOnClickListener(null);
    channelView = null;
    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
