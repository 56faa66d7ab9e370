/*
 * Links the fragment's two view fields to views in the inflated layout and releases them again.
 * The constructor looks up and casts each required id, and unbind clears the fields once.
 */
package org.veltarel.finance.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.portfolio.R;

public class PortfolioAccountHistoryFragment_ViewBinding implements Unbinder {
  private PortfolioAccountHistoryFragment target;

  public PortfolioAccountHistoryFragment_ViewBinding(PortfolioAccountHistoryFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type; the string names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    PortfolioAccountHistoryFragment target = this.target;
    // A second unbind fails because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingLayout = null;
  }
}
