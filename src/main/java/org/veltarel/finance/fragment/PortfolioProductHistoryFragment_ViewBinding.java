/*
 * Connects PortfolioProductHistoryFragment's view fields to the inflated layout and later detaches
 * them. The constructor looks up each required view by id in source, checks its type and assigns
 * it to the matching field of the fragment. findRequiredViewAsType throws when a view is missing
 * or of the wrong type, and the quoted field name appears in that error. unbind clears the same
 * fields, and those cleared fields are why the fragment's showEmpty and showError check
 * failureLayout for null.
 */
package org.veltarel.finance.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

public class PortfolioProductHistoryFragment_ViewBinding implements Unbinder {
  private PortfolioProductHistoryFragment target;

  public PortfolioProductHistoryFragment_ViewBinding(PortfolioProductHistoryFragment target,
      View source) {
    this.target = target;

    target.head_floatProfit = Utils.findRequiredViewAsType(source, R.id.head_float_profit, "field 'head_floatProfit'", ConstraintLayout.class);
    target.tv_floatProfit = Utils.findRequiredViewAsType(source, R.id.tv_float_profit, "field 'tv_floatProfit'", TextView.class);
    target.tv_floatProfitPercent = Utils.findRequiredViewAsType(source, R.id.tv_profit_percent, "field 'tv_floatProfitPercent'", TextView.class);
    target.tv_profit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tv_profit'", TextView.class);
    target.tv_loss = Utils.findRequiredViewAsType(source, R.id.tv_loss, "field 'tv_loss'", TextView.class);
    target.tv_buyNum = Utils.findRequiredViewAsType(source, R.id.tv_buy_num, "field 'tv_buyNum'", TextView.class);
    target.tv_sellNum = Utils.findRequiredViewAsType(source, R.id.tv_sell_num, "field 'tv_sellNum'", TextView.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.netFailLayout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
  }

  /**
   * Clearing target first makes a second unbind throw IllegalStateException rather than silently
   * nulling fields again.
   */
  @Override
  public void unbind() {
    PortfolioProductHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment method that touches a view without a null check will throw a
    // NullPointerException.
    target.head_floatProfit = null;
    target.tv_floatProfit = null;
    target.tv_floatProfitPercent = null;
    target.tv_profit = null;
    target.tv_loss = null;
    target.tv_buyNum = null;
    target.tv_sellNum = null;
    target.failureLayout = null;
    target.loadingLayout = null;
    target.pullRefreshLayout = null;
    target.mRecyclerView = null;
    target.appBarLayout = null;
  }
}
