/*
 * Connects PFTradeHomeMineFragment to its layout. The constructor looks up five required views in
 * source and assigns them to the fragment's fields; no listeners are set. unbind nulls those
 * fields and throws if called a second time.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.widget.MarqueeTextView;

public class PFTradeHomeMineFragment_ViewBinding implements Unbinder {
  private PFTradeHomeMineFragment target;

  public PFTradeHomeMineFragment_ViewBinding(PFTradeHomeMineFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_mine, "field 'listView'", PullToRefreshListView.class);
    target.fl_back = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'fl_back'", FrameLayout.class);
    target.mLlRiskReminder = Utils.findRequiredViewAsType(source, R.id.ll_mine_risk_reminder, "field 'mLlRiskReminder'", LinearLayout.class);
    target.mRlRiskReminder = Utils.findRequiredViewAsType(source, R.id.rl_mine_risk_reminder, "field 'mRlRiskReminder'", RelativeLayout.class);
    target.mTvRiskReminder = Utils.findRequiredViewAsType(source, R.id.tv_risk_reminder, "field 'mTvRiskReminder'", MarqueeTextView.class);
  }

  @Override
  public void unbind() {
    PFTradeHomeMineFragment target = this.target;
    // A null target means the bindings were already cleared, so this second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.fl_back = null;
    target.mLlRiskReminder = null;
    target.mRlRiskReminder = null;
    target.mTvRiskReminder = null;
  }
}
