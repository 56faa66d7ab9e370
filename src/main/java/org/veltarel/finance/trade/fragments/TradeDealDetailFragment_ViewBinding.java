/*
 * Binds the six view fields of TradeDealDetailFragment from the inflated layout by id, failing at
 * once if any required view is missing or of the wrong type. unbind nulls the same fields, which
 * is what TradeDealDetailFragment.loadData relies on when it checks llyNetworkfail for null.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class TradeDealDetailFragment_ViewBinding implements Unbinder {
  private TradeDealDetailFragment target;

  /**
   * Each lookup throws if its id is missing from source, so a partly bound fragment cannot result.
   */
  public TradeDealDetailFragment_ViewBinding(TradeDealDetailFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycleView'", PullToRefreshRecycleView.class);
    target.llyNetworkfail = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetworkfail'", LinearLayout.class);
    target.tvNetworkfial = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkfial'", TextView.class);
    target.ttvNetworkfail = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttvNetworkfail'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.llyLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TradeDealDetailFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, the fragment's null checks can tell that its views are gone.
    target.recycleView = null;
    target.llyNetworkfail = null;
    target.tvNetworkfial = null;
    target.ttvNetworkfail = null;
    target.btnNetWork = null;
    target.llyLoading = null;
  }
}
