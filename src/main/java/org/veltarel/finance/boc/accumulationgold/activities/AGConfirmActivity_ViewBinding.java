/*
 * Generated ButterKnife binding for AGConfirmActivity. The constructor looks up each bound id in
 * the source view, casts it and stores it in the activity's field, then routes the toolbar's left
 * icon to target.onClick through a debouncing listener. unbind reverses this: it nulls every
 * field, removes the listener and refuses a second call. The next button is bound as a field only;
 * its click listener is set in AGConfirmActivity.initView.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

/**
 * Butterknife生成，忽视
 */

public class AGConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what detects a second unbind.
   */
  private AGConfirmActivity target;

  /**
   * Kept only so unbind can clear the click listener it was given.
   */
  private View viewLeftIcon;

  public AGConfirmActivity_ViewBinding(final AGConfirmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another view type. The quoted
    // field name is used in that error message.
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_canKaoPrice = Utils.findRequiredViewAsType(source, R.id.tv_cankao_price, "field 'tv_canKaoPrice'", TextView.class);
    target.tv_yuGuPrice = Utils.findRequiredViewAsType(source, R.id.tv_yugu_price, "field 'tv_yuGuPrice'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_buy_type, "field 'tv_type'", TextView.class);
    target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_buy_next, "field 'bt_next'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rl_cankao = Utils.findRequiredViewAsType(source, R.id.rl_cankao, "field 'rl_cankao'", RelativeLayout.class);
    target.rl_yugu = Utils.findRequiredViewAsType(source, R.id.rl_yugu, "field 'rl_yugu'", RelativeLayout.class);
    target.rl_type = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'rl_type'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    // The "method 'onClick'" text names the target method in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewLeftIcon = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGConfirmActivity target = this.target;
    // A second unbind fails here instead of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.tv_weight = null;
    target.tv_time = null;
    target.tv_rate = null;
    target.tv_canKaoPrice = null;
    target.tv_yuGuPrice = null;
    target.tv_type = null;
    target.bt_next = null;
    target.tv_name = null;
    target.rl_cankao = null;
    target.rl_yugu = null;
    target.rl_type = null;
    target.tv_tips = null;

    // Removing the listener drops its reference to the activity, so the view no longer keeps it
    // alive.
    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
  }
}
