/*
 * Finds the fragment's recycler view, loading layout and parent layout in the inflated view and
 * stores them in its fields. unbind later sets the fields to null. Each lookup is required, so a
 * missing or mistyped view fails binding.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class XJYFuturesTradePositionFragment_ViewBinding implements Unbinder {
  private XJYFuturesTradePositionFragment target;

  public XJYFuturesTradePositionFragment_ViewBinding(XJYFuturesTradePositionFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRlParentl = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mRlParentl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    XJYFuturesTradePositionFragment target = this.target;
    // Unbind may run once; after that, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mRlParentl = null;
  }
}
