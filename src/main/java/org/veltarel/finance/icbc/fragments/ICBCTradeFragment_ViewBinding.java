/*
 * Wires the views of an ICBCTradeFragment's layout into that fragment and sends their clicks to
 * it. The constructor finds each required view in the source view, casts it to the field's type
 * and assigns it to the target. Views that carry a click handler are also kept in this object's
 * own fields, each with a debouncing listener that forwards to target.onClick. unbind() reverses
 * all of this once: it nulls the target's view fields, detaches every listener it set and drops
 * its own references. Construct it with a fully inflated layout and call unbind at most once.
 */
package org.veltarel.finance.icbc.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class ICBCTradeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ICBCTradeFragment target;

  /**
   * Raw view references kept only so unbind can detach their click listeners. The fields from here
   * through viewAnalyse match the eleven clickable ids set up in the constructor.
   */
  private View viewTradeHeadCardBg;

  private View viewPrivate;

  private View viewHelpInfo;

  private View viewRiskReminder;

  private View viewCheckAccount;

  private View viewTradeAccountInfo;

  private View viewTradeAccountInfoIcon;

  private View viewTransfer;

  private View viewQuery;

  private View viewZijin;

  private View viewAnalyse;

  /**
   * Lookups run in a fixed order, and the first failing one stops the constructor with an
   * exception, leaving earlier fields already assigned.
   */
  public ICBCTradeFragment_ViewBinding(final ICBCTradeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the message names the field. So every id used below must exist in the layout with the
    // declared class.
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", GKDTabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    // A view that is both a field and a click target is fetched untyped first and then cast. The
    // same instance can then be stored in the field and kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg' and method 'onClick'");
    target.mRlHeadFundsCardBg = Utils.castView(view, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", GradientLayout.class);
    viewTradeHeadCardBg = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has finished its main-thread pass, so a quick double tap reaches onClick once. Every handler
    // calls the same target.onClick, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvIncomePosition = Utils.findRequiredViewAsType(source, R.id.tv_income_position, "field 'mTvIncomePosition'", TextView.class);
    target.mFlRiskReminder = Utils.findRequiredViewAsType(source, R.id.fl_risk_reminder, "field 'mFlRiskReminder'", FrameLayout.class);
    target.mTvRiskReminder = Utils.findRequiredViewAsType(source, R.id.tv_risk_reminder, "field 'mTvRiskReminder'", MarqueeTextView.class);
    target.mTvFreezeMoney = Utils.findRequiredViewAsType(source, R.id.tv_freeze_money, "field 'mTvFreezeMoney'", TextView.class);
    target.mTvEnableMoney = Utils.findRequiredViewAsType(source, R.id.tv_enable_money, "field 'mTvEnableMoney'", TextView.class);
    target.mTvUsedMoney = Utils.findRequiredViewAsType(source, R.id.tv_used_money, "field 'mTvUsedMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_private, "field 'mTvPrivate' and method 'onClick'");
    target.mTvPrivate = Utils.castView(view, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
    viewPrivate = view;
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
    target.iv_transferNewPoint = Utils.findRequiredViewAsType(source, R.id.iv_transfer_new_point, "field 'iv_transferNewPoint'", ImageView.class);
    // From here on the views only need a click handler, so no target field is assigned. The
    // binding keeps its own reference for unbind.
    view = Utils.findRequiredView(source, R.id.tv_help_info, "method 'onClick'");
    viewHelpInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_risk_reminder, "method 'onClick'");
    viewRiskReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_account, "method 'onClick'");
    viewCheckAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trade_account_info, "method 'onClick'");
    viewTradeAccountInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_trade_account_info, "method 'onClick'");
    viewTradeAccountInfoIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_transfer, "method 'onClick'");
    viewTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_query, "method 'onClick'");
    viewQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_zijin, "method 'onClick'");
    viewZijin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_analyse, "method 'onClick'");
    viewAnalyse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ICBCTradeFragment target = this.target;
    // The target is read into a local and the field is nulled before anything else. A repeated
    // call therefore throws here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned, so the fragment stops holding views from a
    // destroyed layout.
    target.clParent = null;
    target.mAppBarLayout = null;
    target.mViewPager = null;
    target.mTabButton = null;
    target.mRefreshLayout = null;
    target.mRlHeadFundsCardBg = null;
    target.mTvIncomePosition = null;
    target.mFlRiskReminder = null;
    target.mTvRiskReminder = null;
    target.mTvFreezeMoney = null;
    target.mTvEnableMoney = null;
    target.mTvUsedMoney = null;
    target.mTvPrivate = null;
    target.mTvRisk = null;
    target.mTvTips = null;
    target.tv2 = null;
    target.rateView = null;
    target.iv_transferNewPoint = null;

    // The listeners are anonymous classes that capture target. Detaching them removes each view's
    // path back to the fragment.
    viewTradeHeadCardBg.setOnClickListener(null);
    viewTradeHeadCardBg = null;
    viewPrivate.setOnClickListener(null);
    viewPrivate = null;
    viewHelpInfo.setOnClickListener(null);
    viewHelpInfo = null;
    viewRiskReminder.setOnClickListener(null);
    viewRiskReminder = null;
    viewCheckAccount.setOnClickListener(null);
    viewCheckAccount = null;
    viewTradeAccountInfo.setOnClickListener(null);
    viewTradeAccountInfo = null;
    viewTradeAccountInfoIcon.setOnClickListener(null);
    viewTradeAccountInfoIcon = null;
    viewTransfer.setOnClickListener(null);
    viewTransfer = null;
    viewQuery.setOnClickListener(null);
    viewQuery = null;
    viewZijin.setOnClickListener(null);
    viewZijin = null;
    viewAnalyse.setOnClickListener(null);
    viewAnalyse = null;
  }
}
