/*
 * Binds the seven views shared by the trade circle list fragments: the recycle view, the loading
 * view, the iv_circle_new image, and the failure panel with its text, icon and button. Subclasses
 * such as TradeCircleChatFragment_ViewBinding call this constructor first and then add their own
 * views.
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

public class TradeCircleFragment_ViewBinding<T extends TradeCircleFragment> implements Unbinder {
  protected T target;

  public TradeCircleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so every layout used
    // with these fragments needs all seven ids.
    target.llyNetworkfail = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetworkfail'", LinearLayout.class);
    target.tvNetworkfial = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkfial'", TextView.class);
    target.ttvNetworkfail = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttvNetworkfail'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.llyLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyLoading'", LinearLayout.class);
    target.ivCircleNew = Utils.findRequiredViewAsType(source, R.id.iv_circle_new, "field 'ivCircleNew'", ImageView.class);
    target.lvTradeCircle = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'lvTradeCircle'", PullToRefreshRecycleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws. Subclasses must read target before calling this, because it is
    // nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llyNetworkfail = null;
    target.tvNetworkfial = null;
    target.ttvNetworkfail = null;
    target.btnNetWork = null;
    target.llyLoading = null;
    target.ivCircleNew = null;
    target.lvTradeCircle = null;

    this.target = null;
  }
}
