/*
 * Binds TradeHomeMineFragment's list and back frame to their layout ids; unbind clears both fields
 * and the target, so a second unbind throws.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;

public class TradeHomeMineFragment_ViewBinding implements Unbinder {
  private TradeHomeMineFragment target;

  public TradeHomeMineFragment_ViewBinding(TradeHomeMineFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has a different type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_mine, "field 'listView'", PullToRefreshListView.class);
    target.fl_back = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'fl_back'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TradeHomeMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.fl_back = null;
  }
}
