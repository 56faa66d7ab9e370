/*
 * Binds the views of PortfolioProductPositionFragment's layout to that fragment's fields, and
 * later releases them. The constructor looks up each id in the source view through
 * Utils.findRequiredViewAsType, which throws an exception naming the field if a view is missing or
 * has another type, so the layout must contain every one of these ids. unbind drops the reference
 * to the fragment and nulls the same fields, so the views can be collected once the fragment's
 * view is gone.
 */
package org.veltarel.finance.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

public class PortfolioProductPositionFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null afterwards marks the binding as already
     * cleared.
     */
    private PortfolioProductPositionFragment target;

    public PortfolioProductPositionFragment_ViewBinding(PortfolioProductPositionFragment target, View source) {
        this.target = target;

        // The quoted field description only appears in the exception message when the lookup
        // fails; the class argument decides the type the found view is cast to.
        target.head_floatProfit = Utils.findRequiredViewAsType(source, R.id.head_float_profit, "field 'head_floatProfit'",
                ConstraintLayout.class);

        target.tv_floatProfit = Utils.findRequiredViewAsType(source, R.id.tv_float_profit,
                "field 'tv_floatProfit'", TextView.class);
        // The id and the field name differ here: the view with id tv_profit_percent fills
        // tv_floatProfitPercent.
        target.tv_floatProfitPercent = Utils.findRequiredViewAsType(source,
                R.id.tv_profit_percent, "field 'tv_floatProfitPercent'",
                TextView.class);
        target.tv_todayProfit = Utils.findRequiredViewAsType(source,
                R.id.tv_today_profit, "field 'tv_todayProfit'", TextView.class);
        target.tv_todayProfitPercent =
                Utils.findRequiredViewAsType(source, R.id.tv_today_profit_percent,
                        "field 'tv_todayProfitPercent'", TextView.class);
        target.tv_marketValue = Utils.findRequiredViewAsType(source,
                R.id.tv_market_value, "field 'tv_marketValue'", TextView.class);
        target.tv_buyNum = Utils.findRequiredViewAsType(source,
                R.id.tv_buy_num, "field 'tv_buyNum'", TextView.class);
        target.tv_sellNum = Utils.findRequiredViewAsType(source,
                R.id.tv_sell_num, "field 'tv_sellNum'", TextView.class);

        target.failureLayout = Utils.findRequiredViewAsType(source, R.id.netFailLayout,
                "field 'failureLayout'", NetworkFailureLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout,
                "field 'loadingLayout'", LoadingLayout.class);
        target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout,
                "field 'pullRefreshLayout'", PullRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar,
                "field 'appBarLayout'", AppBarLayout.class);

        target.iv_newRecord = Utils.findRequiredViewAsType(source, R.id.iv_new_record,
                "field 'iv_newRecord'", ImageView.class);
    }

    @Override
    public void unbind() {
        PortfolioProductPositionFragment target = this.target;
        // A second call to unbind ends here, because the first call cleared the field on the next
        // line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, through the local copy, so the binding no longer
        // holds the fragment.
        this.target = null;

        // Each field the constructor sets is nulled here. A field added to the constructor must
        // also be added to this list, or its view stays referenced after unbinding.
        target.head_floatProfit = null;
        target.tv_floatProfit = null;
        target.tv_floatProfitPercent = null;
        target.tv_todayProfit = null;
        target.tv_todayProfitPercent = null;
        target.tv_marketValue = null;
        target.tv_buyNum = null;
        target.tv_sellNum = null;

        target.failureLayout = null;
        target.loadingLayout = null;
        target.pullRefreshLayout = null;
        target.mRecyclerView = null;
        target.appBarLayout = null;

        target.iv_newRecord = null;
    }
}
