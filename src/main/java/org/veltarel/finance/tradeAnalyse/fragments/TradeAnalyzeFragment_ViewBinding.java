/*
 * Binds the fragment's title bar and list fields to views from the inflated layout, failing at
 * once if a required id is missing or has the wrong type, and clears them again in unbind.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;

public class TradeAnalyzeFragment_ViewBinding implements Unbinder {
  private TradeAnalyzeFragment target;

  public TradeAnalyzeFragment_ViewBinding(TradeAnalyzeFragment target, View source) {
    this.target = target;
      target.tbTradeAnalyze = Utils.findRequiredViewAsType(source, R.id.tb_trade_analyze,"field 'tbTradeAnalyze'", TitleBar.class);
    target.rvTradeAnalyzeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_analyze_list,"field 'rvTradeAnalyzeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TradeAnalyzeFragment target = this.target;
    // A second unbind call throws, because clearing target here marks the bindings as already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTradeAnalyze = null;
    target.rvTradeAnalyzeList = null;
  }
}
