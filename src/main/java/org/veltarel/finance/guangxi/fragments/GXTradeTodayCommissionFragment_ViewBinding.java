/*
 * Connects the four @BindView fields of GXTradeTodayCommissionFragment to their views in the
 * inflated layout and sets them back to null on unbind. findRequiredViewAsType looks up each id
 * and checks that the view has the declared type.
 */
package org.veltarel.finance.guangxi.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

/**
 * 广西今日委托
 */

public class GXTradeTodayCommissionFragment_ViewBinding implements Unbinder {
  private GXTradeTodayCommissionFragment target;

  public GXTradeTodayCommissionFragment_ViewBinding(GXTradeTodayCommissionFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mLlHead'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_today_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GXTradeTodayCommissionFragment target = this.target;
    // unbind may run only once. target is cleared next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLlHead = null;
    target.mLoadingView = null;
    target.mRlParent = null;
  }
}
