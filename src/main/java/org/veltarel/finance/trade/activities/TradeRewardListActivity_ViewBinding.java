/*
 * Assigns the back-button ImageView found in the source view to the activity's rlyrBack field, and
 * clears that field again on unbind.
 */
package org.veltarel.finance.trade.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TradeRewardListActivity_ViewBinding<T extends TradeRewardListActivity> implements Unbinder {
  protected T target;

  public TradeRewardListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rlyrBack = Utils.findRequiredViewAsType(source, R.id.public_tb_iv_left, "field 'rlyrBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlyrBack = null;

    this.target = null;
  }
}
