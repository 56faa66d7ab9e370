/*
 * Binds the four views of SLTradeTodayCommissionFragment to its fields from a given root view and
 * clears them again on unbind.
 */
package org.veltarel.finance.simulation.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class SLTradeTodayCommissionFragment_ViewBinding implements Unbinder {
  private SLTradeTodayCommissionFragment target;

  /**
   * Each lookup requires the view to exist with the expected type; the field name in the message
   * identifies which binding failed.
   */
  public SLTradeTodayCommissionFragment_ViewBinding(SLTradeTodayCommissionFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'mLlHead'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_today_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  /**
   * Can run only once: a second call finds target null and throws, and the fields are nulled so
   * the fragment no longer holds its views.
   */
  @Override
  public void unbind() {
    SLTradeTodayCommissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLlHead = null;
    target.mLoadingView = null;
    target.mRlParent = null;
  }
}
