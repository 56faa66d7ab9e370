/*
 * Binds the fragment's layout views into its fields after inflation and attaches click handlers
 * for the four action rows, each of which forwards to the fragment's onViewClicked. The
 * constructor fills the fields and keeps the four clickable views, and unbind later nulls those
 * fields and detaches the listeners. The order matters: the constructor must run before any field
 * is used, and unbind may run only once.
 */
package org.veltarel.finance.simulation.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.ScrollButton;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

/**
 * Holds the target fragment and the four clickable views so that unbind can find the views again
 * and remove their listeners.
 */
public class SLTradeHomeFragment_ViewBinding implements Unbinder {
    private SLTradeHomeFragment target;

    private View doTradeView;
    private View queryView;
    private View rijiedanView;
    private View rulesView;

    /**
     * Every lookup uses the required variant, which fails if the id is missing from the layout,
     * naming the field in the failure message.
     */
    public SLTradeHomeFragment_ViewBinding(final SLTradeHomeFragment target, View source) {
        this.target = target;

        View view;
        target.mShadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'mShadowView'");
        target.mRlHeadFundsCardBg = Utils.findRequiredViewAsType(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", RelativeLayout.class);
        // The same view is both stored in rl_doTrade and given the click listener, and the
        // reference is kept for unbind; the next three rows follow this same pattern.
        view = Utils.findRequiredView(source, R.id.rl_do_trade, "field 'rl_doTrade' and method 'onViewClicked'");
        target.rl_doTrade = Utils.castView(view, R.id.rl_do_trade, "field 'rl_doTrade'", LinearLayout.class);
        doTradeView = view;
        // The debouncing listener from the binding library forwards the tap to onViewClicked,
        // which switches on the view id to pick the screen to open.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_query, "field 'rl_query' and method 'onViewClicked'");
        target.rl_query = Utils.castView(view, R.id.rl_query, "field 'rl_query'", LinearLayout.class);
        queryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_rijiedan, "field 'rl_rijiedan' and method 'onViewClicked'");
        target.rl_rijiedan = Utils.castView(view, R.id.rl_rijiedan, "field 'rl_rijiedan'", LinearLayout.class);
        rijiedanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_simulation_trade_rules, "field 'rl_simulationTradeRules' and method 'onViewClicked'");
        target.rl_simulationTradeRules = Utils.castView(view, R.id.rl_simulation_trade_rules, "field 'rl_simulationTradeRules'", LinearLayout.class);
        rulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The remaining fields are display-only views and get no listeners.
        target.tv_slAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_sl_account_number, "field 'tv_slAccountNumber'", TextView.class);
        target.head_lastUpdatedTextView = Utils.findRequiredViewAsType(source, R.id.head_lastUpdatedTextView, "field 'head_lastUpdatedTextView'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", ScrollButton.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppbarLayout'", AppBarLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);

        target.mTvIncomePosition = Utils.findRequiredViewAsType(source, R.id.tv_income_position, "field 'mTvIncomePosition'", TextView.class);
        target.mTvAssetNet = Utils.findRequiredViewAsType(source, R.id.tv_asset_net, "field 'mTvAssetNet'", TextView.class);
        target.mTvEnableMoney = Utils.findRequiredViewAsType(source, R.id.tv_enable_money, "field 'mTvEnableMoney'", TextView.class);
        target.mTvUsedMoney = Utils.findRequiredViewAsType(source, R.id.tv_used_money, "field 'mTvUsedMoney'", TextView.class);
        target.tv_topName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tv_topName'", TextView.class);

    }

    @Override
    public void unbind() {
        SLTradeHomeFragment target = this.target;
        // A second unbind throws, because target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the fragment no longer holds the views after the view hierarchy
        // is torn down, and fragment code such as showMineData checks mRefreshLayout for null for
        // this reason.
        target.mShadowView = null;
        target.mRlHeadFundsCardBg = null;
        target.rl_doTrade = null;
        target.rl_query = null;
        target.rl_rijiedan = null;
        target.rl_simulationTradeRules = null;
        target.tv_slAccountNumber = null;
        target.head_lastUpdatedTextView = null;
        target.mViewPager = null;
        target.mTabButton = null;
        target.mAppbarLayout = null;
        target.mRefreshLayout = null;
        target.mTvIncomePosition = null;
        target.mTvAssetNet = null;
        target.mTvEnableMoney = null;
        target.mTvUsedMoney = null;
        target.tv_topName = null;

        // Listeners are removed from the stored views so that the views no longer hold a reference
        // back to the fragment.
        doTradeView.setOnClickListener(null);
        doTradeView = null;
        queryView.setOnClickListener(null);
        queryView = null;
        rijiedanView.setOnClickListener(null);
        rijiedanView = null;
        rulesView.setOnClickListener(null);
        rulesView = null;
    }
}
