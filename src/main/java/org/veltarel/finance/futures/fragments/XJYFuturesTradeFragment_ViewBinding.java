/*
 * Binds the views of XJYFuturesTradeFragment's layout to its fields and sends taps on eight views
 * to its single onClick(View) handler, using ButterKnife's Utils lookups. The constructor does
 * every lookup once, against the given root view. Each lookup is required, so a layout missing any
 * of these ids fails when the binding is built rather than later. The eight click views are kept
 * in private fields so unbind can detach their listeners. unbind clears the fragment's fields and
 * those listeners, and it may run only once per binding.
 */
package org.veltarel.finance.futures.fragments;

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

public class XJYFuturesTradeFragment_ViewBinding implements Unbinder {
	/**
	 * Fragment that receives the bound views; unbind sets it to null, which is how a second unbind
	 * call is detected.
	 */
	private XJYFuturesTradeFragment target;

	/**
	 * Each view given a click listener is held here so unbind can remove the listener, including
	 * the two that the fragment also keeps as fields.
	 */
	private View headCardBgView;
	private View privateView;
	private View helpInfoView;
	private View transferView;
	private View riskReminderView;
	private View checkAccountView;
	private View tradeAccountInfoView;
	private View tradeAccountInfoIconView;

	/**
	 * source is the inflated root the ids are searched under; the target's fields are written
	 * directly, so they must be reachable from this package.
	 */
	public XJYFuturesTradeFragment_ViewBinding(final XJYFuturesTradeFragment target, View source) {
		this.target = target;

		// Reused for each view that gets a click listener; it is found untyped first and then cast
		// when the fragment also keeps it as a field.
		View view;
		target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
		target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", GKDTabLayout.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
		// The description string goes into the exception message if the id is absent, naming both
		// the field and the handler that needed it.
		view = Utils.findRequiredView(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg' and method 'onClick'");
		target.mRlHeadFundsCardBg = Utils.castView(view, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", GradientLayout.class);
		headCardBgView = view;
		// All eight listeners forward to the same target.onClick, which has to tell the views
		// apart by v.getId(); the debouncing base class drops rapid repeat taps.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mTvIncomePosition = Utils.findRequiredViewAsType(source, R.id.tv_income_position, "field 'mTvIncomePosition'", TextView.class);
		target.mFlRiskReminder = Utils.findRequiredViewAsType(source, R.id.fl_risk_reminder, "field 'mFlRiskReminder'", FrameLayout.class);
		target.mTvRiskReminder = Utils.findRequiredViewAsType(source, R.id.tv_risk_reminder, "field 'mTvRiskReminder'", MarqueeTextView.class);
		target.mTvAssetNet = Utils.findRequiredViewAsType(source, R.id.tv_asset_net, "field 'mTvAssetNet'", TextView.class);
		target.mTvEnableMoney = Utils.findRequiredViewAsType(source, R.id.tv_enable_money, "field 'mTvEnableMoney'", TextView.class);
		target.mTvUsedMoney = Utils.findRequiredViewAsType(source, R.id.tv_used_money, "field 'mTvUsedMoney'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_private, "field 'mTvPrivate' and method 'onClick'");
		target.mTvPrivate = Utils.castView(view, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
		privateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mTvRisk = Utils.findRequiredViewAsType(source, R.id.tv_risk, "field 'mTvRisk'", TextView.class);
		target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
		target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
		// The help, transfer, risk reminder, account check and both account-info views have no
		// field in the fragment; only their listener is bound.
		view = Utils.findRequiredView(source, R.id.tv_help_info, "method 'onClick'");
		helpInfoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_transfer, "method 'onClick'");
		transferView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_risk_reminder, "method 'onClick'");
		riskReminderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_check_account, "method 'onClick'");
		checkAccountView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_trade_account_info, "method 'onClick'");
		tradeAccountInfoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The account-info text and its icon each get their own listener, and both call the same
		// handler.
		view = Utils.findRequiredView(source, R.id.ic_trade_account_info, "method 'onClick'");
		tradeAccountInfoIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		XJYFuturesTradeFragment target = this.target;
		// A second call fails fast instead of touching the fragment's fields again.
		if(target==null)
			throw new IllegalStateException("Bindings already cleared.");
		// Cleared first so the binding stops holding the fragment.
		this.target = null;

		// Dropping the view references lets the fragment outlive its view hierarchy without
		// keeping it in memory.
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

		// Listeners are detached because each anonymous listener captures target and would
		// otherwise keep the fragment reachable from the views.
		headCardBgView.setOnClickListener(null);
		headCardBgView = null;
		privateView.setOnClickListener(null);
		privateView = null;
		helpInfoView.setOnClickListener(null);
		helpInfoView = null;
		transferView.setOnClickListener(null);
		transferView = null;
		riskReminderView.setOnClickListener(null);
		riskReminderView = null;
		checkAccountView.setOnClickListener(null);
		checkAccountView = null;
		tradeAccountInfoView.setOnClickListener(null);
		tradeAccountInfoView = null;
		tradeAccountInfoIconView.setOnClickListener(null);
		tradeAccountInfoIconView = null;

	}
}
