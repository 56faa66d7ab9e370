/*
 * Links the fragment's four view fields to views in its layout and clears them again. The
 * constructor looks up each id in the source view with Utils.findRequiredViewAsType, which fails
 * when a view is missing or of the wrong type. unbind sets every field to null and may be called
 * only once.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class XJYFuturesTradeTodayCommissionFragment_ViewBinding implements Unbinder {
  private XJYFuturesTradeTodayCommissionFragment target;

  public XJYFuturesTradeTodayCommissionFragment_ViewBinding(
      XJYFuturesTradeTodayCommissionFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mLlHead'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_today_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    XJYFuturesTradeTodayCommissionFragment target = this.target;
    // A second unbind throws here, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any repeated call reaches the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mLlHead = null;
    target.mLoadingView = null;
    target.mRlParent = null;
  }
}
