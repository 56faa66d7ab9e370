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

/**
 * Binds the ZD futures trade page's views and its click handler (the fields and ids its
 * annotations name) from the inflated layout. unbind() clears everything set here.
 */
public class ZDFuturesTradeFragment_ViewBinding implements Unbinder {
	private ZDFuturesTradeFragment target;

	/** The click targets, kept so that unbind() can remove their listeners. */
	private View[] clickViews = new View[8];

	public ZDFuturesTradeFragment_ViewBinding(final ZDFuturesTradeFragment target, View source) {
		this.target = target;

		View view;
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
		target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
		target.mTvRisk = Utils.findRequiredViewAsType(source, R.id.tv_risk, "field 'mTvRisk'", TextView.class);
		target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
		target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", GKDTabLayout.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		target.mTvAssetNet = Utils.findRequiredViewAsType(source, R.id.tv_asset_net, "field 'mTvAssetNet'", TextView.class);
		target.mTvEnableMoney = Utils.findRequiredViewAsType(source, R.id.tv_enable_money, "field 'mTvEnableMoney'", TextView.class);
		target.mTvUsedMoney = Utils.findRequiredViewAsType(source, R.id.tv_used_money, "field 'mTvUsedMoney'", TextView.class);
		target.mTvIncomePosition = Utils.findRequiredViewAsType(source, R.id.tv_income_position, "field 'mTvIncomePosition'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_private, "field 'mTvPrivate' and method 'onClick'");
		target.mTvPrivate = Utils.castView(view, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
		listen(3, view);
		target.mTvRiskReminder = Utils.findRequiredViewAsType(source, R.id.tv_risk_reminder, "field 'mTvRiskReminder'", MarqueeTextView.class);
		target.mFlRiskReminder = Utils.findRequiredViewAsType(source, R.id.fl_risk_reminder, "field 'mFlRiskReminder'", FrameLayout.class);
		target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
		view = Utils.findRequiredView(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg' and method 'onClick'");
		target.mRlHeadFundsCardBg = Utils.castView(view, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", GradientLayout.class);
		listen(4, view);
		target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
		listen(0, Utils.findRequiredView(source, R.id.tv_help_info, "method 'onClick'"));
		listen(1, Utils.findRequiredView(source, R.id.tv_transfer, "method 'onClick'"));
		listen(2, Utils.findRequiredView(source, R.id.rl_risk_reminder, "method 'onClick'"));
		listen(5, Utils.findRequiredView(source, R.id.ll_check_account, "method 'onClick'"));
		listen(6, Utils.findRequiredView(source, R.id.tv_trade_account_info, "method 'onClick'"));
		listen(7, Utils.findRequiredView(source, R.id.ic_trade_account_info, "method 'onClick'"));
	}

	private void listen(int index, View view) {
		clickViews[index] = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		ZDFuturesTradeFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mRefreshLayout = null;
		target.tv2 = null;
		target.mTvRisk = null;
		target.mTvTips = null;
		target.mTabButton = null;
		target.mViewPager = null;
		target.mTvAssetNet = null;
		target.mTvEnableMoney = null;
		target.mTvUsedMoney = null;
		target.mTvIncomePosition = null;
		target.mTvPrivate = null;
		target.mTvRiskReminder = null;
		target.mFlRiskReminder = null;
		target.clParent = null;
		target.mRlHeadFundsCardBg = null;
		target.mAppBarLayout = null;

		for (int i = 0; i < clickViews.length; i++) {
			clickViews[i].setOnClickListener(null);
			clickViews[i] = null;
		}
	}
}
