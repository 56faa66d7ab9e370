/*
 * Assigns the fragment's three annotated view fields from the inflated layout and sets them back
 * to null on unbind.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class ZDFuturesTradePositionFragment_ViewBinding implements Unbinder {
  private ZDFuturesTradePositionFragment target;

  /**
   * findRequiredViewAsType fails at bind time if an id is missing or has the wrong view type.
   */
  public ZDFuturesTradePositionFragment_ViewBinding(ZDFuturesTradePositionFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRlParentl = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mRlParentl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ZDFuturesTradePositionFragment target = this.target;
    // A second unbind throws, because the target is dropped on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields makes the fragment's mLoadingLayout null checks return early once its
    // view is gone.
    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mRlParentl = null;
  }
}
