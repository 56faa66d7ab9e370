/*
 * Connects an MT4AccountAnalyzeFragment to the views of its inflated layout, and later releases
 * them. The constructor looks up thirteen views in source by id and writes each one straight into
 * a fragment field. Most of them are cast to the field's type. unbind clears the same thirteen
 * fields and the stored target, so the fragment no longer holds the views.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.view.ScrollButton;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

public class MT4AccountAnalyzeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. The constructor sets it and unbind nulls it, so a null
   * value means the binding has already been released.
   */
  private MT4AccountAnalyzeFragment target;

  @UiThread
  public MT4AccountAnalyzeFragment_ViewBinding(MT4AccountAnalyzeFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the quoted field if the id is missing from source
    // or the view has another type. The lookups run in order, so the first missing id stops the
    // binding.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    // The shadow view is kept as a plain View, so only the presence of its id is checked, not its
    // type.
    target.mShadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'mShadowView'");
    target.rlMt4HeadCardBg = Utils.findRequiredViewAsType(source, R.id.rl_mt4_head_card_bg, "field 'rlMt4HeadCardBg'", RelativeLayout.class);
    target.tvMt4Profit = Utils.findRequiredViewAsType(source, R.id.tv_mt4_profit, "field 'tvMt4Profit'", TextView.class);
    target.tvMt4Balance = Utils.findRequiredViewAsType(source, R.id.tv_mt4_balance, "field 'tvMt4Balance'", TextView.class);
    target.tvMt4Equity = Utils.findRequiredViewAsType(source, R.id.tv_mt4_equity, "field 'tvMt4Equity'", TextView.class);
    target.tvMt4AdvancePayment = Utils.findRequiredViewAsType(source, R.id.tv_mt4_advance_payment, "field 'tvMt4AdvancePayment'", TextView.class);
    target.llMt4AcceptOrders = Utils.findRequiredViewAsType(source, R.id.ll_mt4_accept_orders, "field 'llMt4AcceptOrders'", LinearLayout.class);
    target.ivMt4AccountOverview = Utils.findRequiredViewAsType(source, R.id.iv_mt4_account_overview, "field 'ivMt4AccountOverview'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", ScrollButton.class);
    target.tbTradeAnalyze = Utils.findRequiredViewAsType(source, R.id.tb_mt4_trade_analyze, "field 'tbTradeAnalyze'", TitleBar.class);
    target.headLastUpdatedTextView = Utils.findRequiredViewAsType(source, R.id.head_lastUpdatedTextView, "field 'headLastUpdatedTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MT4AccountAnalyzeFragment target = this.target;
    // A second call throws instead of clearing again. The target is copied to a local before the
    // field is nulled, so the clearing below still reaches the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mShadowView = null;
    target.rlMt4HeadCardBg = null;
    target.tvMt4Profit = null;
    target.tvMt4Balance = null;
    target.tvMt4Equity = null;
    target.tvMt4AdvancePayment = null;
    target.llMt4AcceptOrders = null;
    target.ivMt4AccountOverview = null;
    target.mViewPager = null;
    target.mTabButton = null;
    target.tbTradeAnalyze = null;
    target.headLastUpdatedTextView = null;
  }
}
