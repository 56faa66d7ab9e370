/*
 * Looks up the four bound view fields of PFTradeTodayCommissionFragment in the given root view and
 * sets them, then clears them on unbind, following Butter Knife's Unbinder contract.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class PFTradeTodayCommissionFragment_ViewBinding implements Unbinder {
  private PFTradeTodayCommissionFragment target;

  /**
   * Each lookup is a required view of a fixed type, so a missing id or wrong view class fails with
   * an error that names the field.
   */
  public PFTradeTodayCommissionFragment_ViewBinding(PFTradeTodayCommissionFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mLlHead'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_today_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PFTradeTodayCommissionFragment target = this.target;
    // target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLlHead = null;
    target.mLoadingView = null;
    target.mRlParent = null;
  }
}
