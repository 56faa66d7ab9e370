/*
 * Binds the position fragment's three required views from its inflated layout and releases them on
 * unbind. A missing id fails in the constructor rather than later.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class ICBCTradeSpotPositionFragment_ViewBinding implements Unbinder {
  private ICBCTradeSpotPositionFragment target;

  public ICBCTradeSpotPositionFragment_ViewBinding(ICBCTradeSpotPositionFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ICBCTradeSpotPositionFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mRlParent = null;
  }
}
