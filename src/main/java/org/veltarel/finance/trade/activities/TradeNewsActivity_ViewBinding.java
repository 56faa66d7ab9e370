package org.veltarel.finance.trade.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TradeNewsActivity_ViewBinding implements Unbinder {
  private TradeNewsActivity target;

  public TradeNewsActivity_ViewBinding(TradeNewsActivity target, View source) {
    this.target = target;

    target.rlyrBack = Utils.findRequiredViewAsType(source, R.id.dm, "field 'rlyrBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    TradeNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlyrBack = null;
  }
}
