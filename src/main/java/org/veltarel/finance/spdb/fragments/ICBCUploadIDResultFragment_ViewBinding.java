/*
 * Wires ICBCUploadIDResultFragment's view fields and clicks with Butter Knife. The constructor
 * resolves each required view from the root and routes clicks on the retry button and the toolbar
 * back icon to target.onClick. unbind reverses all of this, and each binding instance can be
 * unbound only once.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomButton;
import org.veltarel.finance.R;

public class ICBCUploadIDResultFragment_ViewBinding implements Unbinder {
  private ICBCUploadIDResultFragment target;

  /**
   * Kept so that unbind can detach the click listener. The back icon has no field on the fragment,
   * so this is its only reference.
   */
  private View retryButtonView;

  private View backIconView;

  public ICBCUploadIDResultFragment_ViewBinding(final ICBCUploadIDResultFragment target, View source) {
    this.target = target;

    View view;
    target.iv_result = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'iv_result'", ImageView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.tv_errorReason = Utils.findRequiredViewAsType(source, R.id.tv_error_reason, "field 'tv_errorReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_retry, "field 'button_retry' and method 'onClick'");
    target.button_retry = Utils.castView(view, R.id.button_retry, "field 'button_retry'", CustomButton.class);
    retryButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a burst of taps starts the retry page
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ICBCUploadIDResultFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_result = null;
    target.tv_result = null;
    target.tv_errorReason = null;
    target.button_retry = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
