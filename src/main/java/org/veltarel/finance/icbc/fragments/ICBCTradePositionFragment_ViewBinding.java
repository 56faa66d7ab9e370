/*
 * Connects an ICBCTradePositionFragment to three required views: a pull-to-refresh list, a loading
 * layout and the parent layout. It attaches no listeners, so unbind only nulls those fields, and a
 * second call throws.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class ICBCTradePositionFragment_ViewBinding implements Unbinder {
  private ICBCTradePositionFragment target;

  public ICBCTradePositionFragment_ViewBinding(ICBCTradePositionFragment target, View source) {
    this.target = target;

    // Throws if any of the three ids is missing under source or has an unexpected class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ICBCTradePositionFragment target = this.target;
    // A cleared target means unbind already ran; failing here stops double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mRlParent = null;
  }
}
