/*
 * Fills the fragment's recycler view, loading layout and parent layout from the inflated root by
 * id, with Utils.findRequiredViewAsType failing if a view is missing or has another type. unbind
 * clears those three fields and this binder's reference, so a second call throws
 * IllegalStateException.
 */
package org.veltarel.finance.guangxi.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class GXTradeSpotPositionFragment_ViewBinding implements Unbinder {
  private GXTradeSpotPositionFragment target;

  public GXTradeSpotPositionFragment_ViewBinding(GXTradeSpotPositionFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GXTradeSpotPositionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mRlParent = null;
  }
}
