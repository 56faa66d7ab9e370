/*
 * Connects the fragment's three view fields to the views with matching ids in its inflated layout,
 * and sets them back to null on unbind.
 */
package org.veltarel.finance.guangxi.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class GXTradePositionFragment_ViewBinding implements Unbinder {
  private GXTradePositionFragment fragment;

  public GXTradePositionFragment_ViewBinding(GXTradePositionFragment fragment, View source) {
    this.fragment = fragment;

    // Throws when an id is missing or its view has another class; the field string is used in that
    // error message.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    fragment.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    fragment.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GXTradePositionFragment target = fragment;
    // A second unbind throws, because the first call sets the fragment reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mRlParent = null;
  }
}
