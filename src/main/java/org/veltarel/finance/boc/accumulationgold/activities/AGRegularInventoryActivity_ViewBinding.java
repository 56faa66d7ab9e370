/*
 * Connects the holdings screen's fields and back-button handler to views inside the given root
 * view, and later disconnects them. The constructor assigns the three required views and routes
 * back-icon clicks through a debouncing listener to the activity's onClick. unbind clears those
 * fields and the listener, and a second call throws.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;

public class AGRegularInventoryActivity_ViewBinding implements Unbinder {
  private AGRegularInventoryActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View leftIconView;

  public AGRegularInventoryActivity_ViewBinding(final AGRegularInventoryActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", BOCErrorResultLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGRegularInventoryActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyt_loading = null;
    target.errorLayout = null;
    target.mRecyclerView = null;

    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
