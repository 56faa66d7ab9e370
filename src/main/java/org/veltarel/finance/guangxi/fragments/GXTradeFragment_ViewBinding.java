/*
 * Connects GXTradeFragment to its inflated layout in the ButterKnife style. The constructor
 * assigns sixteen view fields on the fragment and attaches debounced click listeners to ten views,
 * all of which call the fragment's single onClick(View). That method has to tell the clicks apart
 * by view id. Every lookup is required, so the layout must contain each id with the stated type or
 * construction fails. unbind reverses everything, once.
 */
package org.veltarel.finance.guangxi.fragments;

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
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.MarqueeTextView;

/**
 * Unbinder for GXTradeFragment; each view* field holds one click source so unbind can detach it.
 */
public class GXTradeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is what makes a second unbind throw.
   */
  private GXTradeFragment target;

  /**
   * Also bound as mRlHeadFundsCardBg; stored here only for listener removal.
   */
  private View viewRlTradeHeadCardBg;

  /**
   * Also bound as mTvPrivate.
   */
  private View viewTvPrivate;

  /**
   * This view and the ones kept below are click-only and are not stored on the fragment.
   */
  private View viewTvHelpInfo;

  private View viewRlRiskReminder;

  private View viewLlCheckAccount;

  private View viewTvTradeAccountInfo;

  private View viewIcTradeAccountInfo;

  private View viewClTransfer;

  private View viewClQuery;

  private View viewClZijin;

  /**
   * Field lookups and listener setup are interleaved in the order of the fragment's fields and
   * methods; the order has no effect on the result.
   */
  public GXTradeFragment_ViewBinding(final GXTradeFragment target, View source) {
    this.target = target;

    View view;
    // Plain field bindings: the lookup checks the id exists and casts to the declared type.
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", GKDTabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    // This view is both a field and a click source, so it is looked up once and then cast with
    // castView instead of a second lookup.
    view = Utils.findRequiredView(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg' and method 'onClick'");
    target.mRlHeadFundsCardBg = Utils.castView(view, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", GradientLayout.class);
    viewRlTradeHeadCardBg = view;
    // Every listener forwards to target.onClick; the debouncing base class suppresses a second
    // click that arrives before the first is re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Text views showing the money figures in the header card are bound as plain fields.
    target.mTvIncomePosition = Utils.findRequiredViewAsType(source, R.id.tv_income_position, "field 'mTvIncomePosition'", TextView.class);
    target.mFlRiskReminder = Utils.findRequiredViewAsType(source, R.id.fl_risk_reminder, "field 'mFlRiskReminder'", FrameLayout.class);
    target.mTvRiskReminder = Utils.findRequiredViewAsType(source, R.id.tv_risk_reminder, "field 'mTvRiskReminder'", MarqueeTextView.class);
    target.mTvFreezeMoney = Utils.findRequiredViewAsType(source, R.id.tv_freeze_money, "field 'mTvFreezeMoney'", TextView.class);
    target.mTvEnableMoney = Utils.findRequiredViewAsType(source, R.id.tv_enable_money, "field 'mTvEnableMoney'", TextView.class);
    target.mTvUsedMoney = Utils.findRequiredViewAsType(source, R.id.tv_used_money, "field 'mTvUsedMoney'", TextView.class);
    // Same pattern as the head card: one lookup, cast to TextView, then a click listener.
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
    // From here on, the views only forward clicks and are not assigned to any field.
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
    // The account-info text and its icon are separate views that both call onClick; the handler
    // sees which one by id.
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
    // The transfer, query and fund entries each get their own listener, all going to the same
    // onClick.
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
  }

  @Override
  public void unbind() {
    GXTradeFragment target = this.target;
    // Guards against a double unbind, which would otherwise hit the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment does not keep the destroyed view
    // tree.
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

    // Each stored click source has its listener removed before being dropped, since the listener
    // captures target.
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
  }
}
