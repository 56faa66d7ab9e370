/*
 * Sets the fragment's six view fields from their layout ids when constructed, and sets them back
 * to null on unbind.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.R;

public class TradeDealPriceFragment_ViewBinding implements Unbinder {
  private TradeDealPriceFragment target;

  public TradeDealPriceFragment_ViewBinding(TradeDealPriceFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout change fails at bind time rather than as a null later.
    target.lvFJ = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'lvFJ'", ListView.class);
    target.llyNetworkfail = Utils.findRequiredViewAsType(source, R.id.netFailLayout, "field 'llyNetworkfail'", NetworkFailureLayout.class);
    target.tvNetworkfial = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkfial'", TextView.class);
    target.ttvNetworkfail = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttvNetworkfail'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.llyLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TradeDealPriceFragment target = this.target;
    // A second unbind throws because the first one cleared target; after unbinding, the fragment's
    // view fields are null, which requestData and PriceHandler check through llyNetworkfail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFJ = null;
    target.llyNetworkfail = null;
    target.tvNetworkfial = null;
    target.ttvNetworkfail = null;
    target.btnNetWork = null;
    target.llyLoading = null;
  }
}
