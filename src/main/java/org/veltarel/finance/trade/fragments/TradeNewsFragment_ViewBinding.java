package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.ellalix.widget.CustomListViewCircle;

/**
 * Every bound view field becomes null on unbind, so fragment code must not use these views after
 * it.
 */
public class TradeNewsFragment_ViewBinding implements Unbinder {
  private TradeNewsFragment target;

  public TradeNewsFragment_ViewBinding(TradeNewsFragment target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.xs, "field 'pullToRefreshListView'", CustomListViewCircle.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.g_, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.ash, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.asi, "field 'ivNetWor'", TextView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.asj, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.ask, "field 'btnNetWork'", Button.class);
  }

  @Override
  public void unbind() {
    TradeNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
  }
}
