/*
 * Binds PorAnlysePositionFragment's tab view, recycler view, loading layout and failure layout
 * from the inflated view by id, and releases them on unbind. Ids come from the portfolio R class,
 * the same class whose layout the fragment inflates.
 */
package org.veltarel.finance.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.widget.CircleTabView;

public class PorAnlysePositionFragment_ViewBinding implements Unbinder {
  private PorAnlysePositionFragment target;

  public PorAnlysePositionFragment_ViewBinding(PorAnlysePositionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all four views.
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", CircleTabView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", PullToRefreshRecycleView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.netFailLayout = Utils.findRequiredViewAsType(source, R.id.netFailLayout, "field 'netFailLayout'", NetworkFailureLayout.class);
  }

  @Override
  public void unbind() {
    PorAnlysePositionFragment target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabView = null;
    target.recyclerView = null;
    target.loadingLayout = null;
    target.netFailLayout = null;
  }
}
