/*
 * Wires a trading overview fragment to its layout: app bar, view pager with tab control,
 * pull-to-refresh container, a funds card, a risk reminder strip, several money text views, a
 * position rate view and a row of action entries. The constructor assigns seventeen view fields on
 * the fragment. It also gives eleven views debounced listeners that all forward to the fragment's
 * one onClick. Those eleven views are kept here so that unbind, called exactly once, can null the
 * fields and detach every listener.
 */
package org.veltarel.finance.spdb.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GradientLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.TradePositionRateView;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.MarqueeTextView;

public class PFTradeNewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind relies on this field to detect a repeated
   * call.
   */
  private PFTradeNewFragment target;

  /**
   * The eleven view fields that follow are kept only for listener removal. Nine of them (help
   * info, risk reminder row, check account, both account info views, and the transfer, query,
   * zijin and analyse entries) are bound for clicks alone and have no field on the fragment.
   */
  private View viewRlTradeHeadCardBg;

  private View viewTvPrivate;

  private View viewTvHelpInfo;

  private View viewRlRiskReminder;

  private View viewLlCheckAccount;

  private View viewTvTradeAccountInfo;

  private View viewIcTradeAccountInfo;

  private View viewClTransfer;

  private View viewClQuery;

  private View viewClZijin;

  private View viewClAnalyse;

  /**
   * Every lookup searches source. A missing id or a view of the wrong class throws
   * IllegalStateException during construction, so a layout change that drops one of these ids
   * breaks binding before the fragment can use any field.
   */
  public PFTradeNewFragment_ViewBinding(final PFTradeNewFragment target, View source) {
    this.target = target;

    View view;
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", GKDTabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    // The head card is found as a plain View, then cast to GradientLayout for the field, so the
    // field and the click listener share one instance.
    view = Utils.findRequiredView(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg' and method 'onClick'");
    target.mRlHeadFundsCardBg = Utils.castView(view, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", GradientLayout.class);
    viewRlTradeHeadCardBg = view;
    // The debounced listener drops a click that follows too closely on one still being handled.
    // Every listener in this constructor calls the same target.onClick, passing the clicked view
    // as its only distinguishing input.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvIncomePosition = Utils.findRequiredViewAsType(source, R.id.tv_income_position, "field 'mTvIncomePosition'", TextView.class);
    // Three separate ids serve the risk reminder: fl_risk_reminder and tv_risk_reminder become
    // fields here, while rl_risk_reminder is bound further down only for its click.
    target.mFlRiskReminder = Utils.findRequiredViewAsType(source, R.id.fl_risk_reminder, "field 'mFlRiskReminder'", FrameLayout.class);
    target.mTvRiskReminder = Utils.findRequiredViewAsType(source, R.id.tv_risk_reminder, "field 'mTvRiskReminder'", MarqueeTextView.class);
    target.mTvAssetNet = Utils.findRequiredViewAsType(source, R.id.tv_asset_net, "field 'mTvAssetNet'", TextView.class);
    target.mTvEnableMoney = Utils.findRequiredViewAsType(source, R.id.tv_enable_money, "field 'mTvEnableMoney'", TextView.class);
    target.mTvUsedMoney = Utils.findRequiredViewAsType(source, R.id.tv_used_money, "field 'mTvUsedMoney'", TextView.class);
    // Same dual role as the head card: stored as a TextView field and also routed to onClick.
    view = Utils.findRequiredView(source, R.id.tv_private, "field 'mTvPrivate' and method 'onClick'");
    target.mTvPrivate = Utils.castView(view, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
    viewTvPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvRisk = Utils.findRequiredViewAsType(source, R.id.tv_risk, "field 'mTvRisk'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.rateView = Utils.findRequiredViewAsType(source, R.id.position_rate_view, "field 'rateView'", TradePositionRateView.class);
    // From here on each view is bound for its click only and is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_help_info, "method 'onClick'");
    viewTvHelpInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_risk_reminder, "method 'onClick'");
    viewRlRiskReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_account, "method 'onClick'");
    viewLlCheckAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The text and the icon for account info get separate listeners. Both call the same onClick,
    // so either can trigger it.
    view = Utils.findRequiredView(source, R.id.tv_trade_account_info, "method 'onClick'");
    viewTvTradeAccountInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_trade_account_info, "method 'onClick'");
    viewIcTradeAccountInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_transfer, "method 'onClick'");
    viewClTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_query, "method 'onClick'");
    viewClQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_zijin, "method 'onClick'");
    viewClZijin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_analyse, "method 'onClick'");
    viewClAnalyse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PFTradeNewFragment target = this.target;
    // The guard runs before any field is touched. A second unbind therefore leaves the fragment
    // untouched and throws, instead of dereferencing the already-cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view field means the fragment keeps no reference to this layout after unbind.
    target.clParent = null;
    target.mAppBarLayout = null;
    target.mViewPager = null;
    target.mTabButton = null;
    target.mRefreshLayout = null;
    target.mRlHeadFundsCardBg = null;
    target.mTvIncomePosition = null;
    target.mFlRiskReminder = null;
    target.mTvRiskReminder = null;
    target.mTvAssetNet = null;
    target.mTvEnableMoney = null;
    target.mTvUsedMoney = null;
    target.mTvPrivate = null;
    target.mTvRisk = null;
    target.mTvTips = null;
    target.tv2 = null;
    target.rateView = null;

    // Each listener holds target, so clearing them stops the views from keeping the fragment
    // reachable. Nulling the local references then releases the views from this binding as well.
    viewRlTradeHeadCardBg.setOnClickListener(null);
    viewRlTradeHeadCardBg = null;
    viewTvPrivate.setOnClickListener(null);
    viewTvPrivate = null;
    viewTvHelpInfo.setOnClickListener(null);
    viewTvHelpInfo = null;
    viewRlRiskReminder.setOnClickListener(null);
    viewRlRiskReminder = null;
    viewLlCheckAccount.setOnClickListener(null);
    viewLlCheckAccount = null;
    viewTvTradeAccountInfo.setOnClickListener(null);
    viewTvTradeAccountInfo = null;
    viewIcTradeAccountInfo.setOnClickListener(null);
    viewIcTradeAccountInfo = null;
    viewClTransfer.setOnClickListener(null);
    viewClTransfer = null;
    viewClQuery.setOnClickListener(null);
    viewClQuery = null;
    viewClZijin.setOnClickListener(null);
    viewClZijin = null;
    viewClAnalyse.setOnClickListener(null);
    viewClAnalyse = null;
  }
}
