/*
 * Wires a TradeRewardListFragment to its layout with ButterKnife: the constructor finds the list,
 * loading panel and network-failure views by id and stores them, type-checked, in the fragment's
 * fields. No listeners are set here. unbind nulls each field and then the target, so a second
 * unbind throws IllegalStateException.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.ellalix.widget.CustomListViewCircle;

public class TradeRewardListFragment_ViewBinding<T extends TradeRewardListFragment> implements Unbinder {
  protected T target;

  public TradeRewardListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout lacking one of these ids makes construction fail rather
    // than leave a field null.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.clv_trade, "field 'pullToRefreshListView'", CustomListViewCircle.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so this check rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    this.target = null;
  }
}
