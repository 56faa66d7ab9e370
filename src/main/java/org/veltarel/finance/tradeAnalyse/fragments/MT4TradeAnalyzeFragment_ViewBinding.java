/*
 * Binds MT4TradeAnalyzeFragment's statistics list and loading panel by id, failing at bind time if
 * either view is missing. unbind nulls both fields and throws if it is called twice.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class MT4TradeAnalyzeFragment_ViewBinding implements Unbinder {
  private MT4TradeAnalyzeFragment target;

  public MT4TradeAnalyzeFragment_ViewBinding(MT4TradeAnalyzeFragment target, View source) {
    this.target = target;

    target.rvMt4StatisticsList = Utils.findRequiredViewAsType(source, R.id.rv_mt4_statistics_list, "field 'rvMt4StatisticsList'", RecyclerView.class);
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MT4TradeAnalyzeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMt4StatisticsList = null;
    target.llytLoading = null;
  }
}
