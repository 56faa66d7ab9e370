/*
 * Connects the views of a FingerCheckInFragment to its fields and sends clicks on four views to
 * the fragment's single onClick, following ButterKnife's Unbinder contract. The constructor looks
 * up each view by id in the source view and fails at once if a view is missing or has the wrong
 * type. It keeps the clickable views in private fields so that unbind can detach their listeners
 * later. unbind can run only once: it clears the target's fields and the listeners, and a second
 * call throws.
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

public class FingerCheckInFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private FingerCheckInFragment target;

  private View viewChannel;

  private View viewCheckAccount;

  private View viewUsePassword;

  private View viewBack;

  public FingerCheckInFragment_ViewBinding(final FingerCheckInFragment target, View source) {
    this.target = target;

    View view;
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llParent'", LinearLayout.class);
    // This view is both a field and a click source, so it is found once with findRequiredView and
    // then cast, not looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_channel, "field 'mIvChannel' and method 'onClick'");
    target.mIvChannel = Utils.castView(view, R.id.iv_channel, "field 'mIvChannel'", TradeChannelImageView.class);
    viewChannel = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks and forwards to the fragment's
    // onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_account, "field 'mTvCheckAccount' and method 'onClick'");
    target.mTvCheckAccount = Utils.castView(view, R.id.tv_check_account, "field 'mTvCheckAccount'", TextView.class);
    viewCheckAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    view = Utils.findRequiredView(source, R.id.tv_use_password, "field 'mTvUsePassword' and method 'onClick'");
    target.mTvUsePassword = Utils.castView(view, R.id.tv_use_password, "field 'mTvUsePassword'", TextView.class);
    viewUsePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTbLogin = Utils.findRequiredViewAsType(source, R.id.tb_login, "field 'mTbLogin'", TitleBar.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_sub_title, "field 'mTvSubTitle'", TextView.class);
    // The title bar's back icon is bound only for clicks and has no field on the target, so only
    // viewBack refers to it.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FingerCheckInFragment target = this.target;
    // This check lets a second unbind fail loudly instead of throwing on the already-nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.mIvChannel = null;
    target.mTvCheckAccount = null;
    target.mViewLine = null;
    target.mTvUsePassword = null;
    target.mTbLogin = null;
    target.mTvSubTitle = null;

    // Each anonymous listener captures the final target, so removing the listeners drops the
    // views' references to the fragment.
    viewChannel.setOnClickListener(null);
    viewChannel = null;
    viewCheckAccount.setOnClickListener(null);
    viewCheckAccount = null;
    viewUsePassword.setOnClickListener(null);
    viewUsePassword = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
