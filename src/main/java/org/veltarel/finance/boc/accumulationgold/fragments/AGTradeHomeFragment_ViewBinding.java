package org.veltarel.finance.boc.accumulationgold.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import org.ellalix.widget.GradientLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.finance.widget.MarqueeTextView;

/** Binds the views and clicks that AGTradeHomeFragment declares with @BindView and @OnClick. */
public class AGTradeHomeFragment_ViewBinding implements Unbinder {
  private AGTradeHomeFragment target;

  private View view_ic_trade_account_info;
  private View view_tv_trade_account_info;
  private View view_rl_current_to_regular;
  private View view_tv_help_info;
  private View view_rl_risk_reminder;
  private View view_tv_private;
  private View view_tv_current_buy;
  private View view_rl_trade_record;
  private View view_rl_regular_buy;
  private View view_rl_transfer;

  public AGTradeHomeFragment_ViewBinding(final AGTradeHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mFlRiskReminder = Utils.findRequiredViewAsType(source, R.id.fl_risk_reminder, "field 'mFlRiskReminder'", FrameLayout.class);
    target.mTvRiskReminder = Utils.findRequiredViewAsType(source, R.id.tv_risk_reminder, "field 'mTvRiskReminder'", MarqueeTextView.class);
    target.mRlHeadFundsCardBg = Utils.findRequiredViewAsType(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", GradientLayout.class);
    target.mTvAssetNet = Utils.findRequiredViewAsType(source, R.id.tv_asset_net, "field 'mTvAssetNet'", TextView.class);
    target.tv_nowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tv_nowPrice'", TextView.class);
    target.tv_margin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'tv_margin'", TextView.class);
    target.tv_marginPercent = Utils.findRequiredViewAsType(source, R.id.tv_margin_percent, "field 'tv_marginPercent'", TextView.class);
    target.tv_holdNumber = Utils.findRequiredViewAsType(source, R.id.tv_hold_number, "field 'tv_holdNumber'", TextView.class);
    target.tv_cumulativeDividend = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_dividend, "field 'tv_cumulativeDividend'", TextView.class);
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_trade_account_info, "method 'onClick'");
    view_ic_trade_account_info = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trade_account_info, "method 'onClick'");
    view_tv_trade_account_info = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_current_to_regular, "method 'onClick'");
    view_rl_current_to_regular = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_info, "method 'onClick'");
    view_tv_help_info = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_risk_reminder, "method 'onClick'");
    view_rl_risk_reminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private, "field 'mTvPrivate' and method 'onClick'");
    target.mTvPrivate = Utils.castView(view, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
    view_tv_private = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_current_buy, "method 'onClick'");
    view_tv_current_buy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_trade_record, "method 'onClick'");
    view_rl_trade_record = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_regular_buy, "method 'onClick'");
    view_rl_regular_buy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_transfer, "method 'onClick'");
    view_rl_transfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AGTradeHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mViewPager = null;
    target.mFlRiskReminder = null;
    target.mTvRiskReminder = null;
    target.mRlHeadFundsCardBg = null;
    target.mTvPrivate = null;
    target.mTvAssetNet = null;
    target.tv_nowPrice = null;
    target.tv_margin = null;
    target.tv_marginPercent = null;
    target.tv_holdNumber = null;
    target.tv_cumulativeDividend = null;
    target.clParent = null;
    target.mAppBarLayout = null;

    view_ic_trade_account_info.setOnClickListener(null);
    view_ic_trade_account_info = null;
    view_tv_trade_account_info.setOnClickListener(null);
    view_tv_trade_account_info = null;
    view_rl_current_to_regular.setOnClickListener(null);
    view_rl_current_to_regular = null;
    view_tv_help_info.setOnClickListener(null);
    view_tv_help_info = null;
    view_rl_risk_reminder.setOnClickListener(null);
    view_rl_risk_reminder = null;
    view_tv_private.setOnClickListener(null);
    view_tv_private = null;
    view_tv_current_buy.setOnClickListener(null);
    view_tv_current_buy = null;
    view_rl_trade_record.setOnClickListener(null);
    view_rl_trade_record = null;
    view_rl_regular_buy.setOnClickListener(null);
    view_rl_regular_buy = null;
    view_rl_transfer.setOnClickListener(null);
    view_rl_transfer = null;
  }
}
