/*
 * Binds ClusteringSearchMetalFragment's list, loading panel and failure views onto its fields and
 * sends clicks on the network-failure button to the fragment's onClick. The constructor fills the
 * fields, and unbind() clears them and the listener. unbind() may run only once. Each required
 * lookup throws if the layout lacks its id or holds a view of another type.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class ClusteringSearchMetalFragment_ViewBinding implements Unbinder {
  private ClusteringSearchMetalFragment target;

  private View viewNetworkFailure;

  public ClusteringSearchMetalFragment_ViewBinding(final ClusteringSearchMetalFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_metal, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // The button is looked up as a plain View so one reference serves both the typed field and the
    // later removal of its listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewNetworkFailure = view;
    // Clicks are debounced before they reach the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClusteringSearchMetalFragment target = this.target;
    // A repeated unbind() throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    // Removing the listener stops the button from keeping the fragment alive through the anonymous
    // listener.
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
  }
}
