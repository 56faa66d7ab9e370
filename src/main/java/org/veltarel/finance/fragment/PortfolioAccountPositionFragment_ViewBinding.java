/*
 * Binds the position fragment's recycler view and loading overlay from its layout, failing at
 * construction if either id is missing. unbind nulls both fields once and throws if it is called
 * again.
 */
package org.veltarel.finance.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.portfolio.R;

public class PortfolioAccountPositionFragment_ViewBinding implements Unbinder {
  private PortfolioAccountPositionFragment target;

  public PortfolioAccountPositionFragment_ViewBinding(PortfolioAccountPositionFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
  }

  /**
   * After unbind, the null checks in showLoading, hideLoading and setRefreshEnabled guard against
   * these cleared fields.
   */
  @Override
  public void unbind() {
    PortfolioAccountPositionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingLayout = null;
  }
}
