/*
 * Binds and releases the back-button view of TradeRewardListActivity. The constructor assigns the
 * field from the given source view, and unbind clears both that field and its own target
 * reference.
 */
package com.veltarel.circle.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.circle.R;

public class TradeRewardListActivity_ViewBinding implements Unbinder {
  private TradeRewardListActivity target;

  public TradeRewardListActivity_ViewBinding(TradeRewardListActivity target, View source) {
    this.target = target;

    target.rlyrBack = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'rlyrBack'", TextView.class);
  }

  @Override
  public void unbind() {
    TradeRewardListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlyrBack = null;
  }
}
