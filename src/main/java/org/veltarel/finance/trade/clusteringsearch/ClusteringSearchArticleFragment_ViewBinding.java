/*
 * Connects ClusteringSearchArticleFragment's view fields to views inside a root view and routes
 * retry-button clicks to its onClick. Each lookup in the constructor is a required one, so a
 * missing or wrongly typed view fails at binding time. unbind nulls the same fields and detaches
 * the listener. It may run only once; a second call throws IllegalStateException.
 */
package org.veltarel.finance.trade.clusteringsearch;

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

public class ClusteringSearchArticleFragment_ViewBinding implements Unbinder {
  private ClusteringSearchArticleFragment target;

  /**
   * Kept so unbind can remove the click listener from the same button.
   */
  private View retryButtonView;

  public ClusteringSearchArticleFragment_ViewBinding(final ClusteringSearchArticleFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // The button is found first as a plain View so the same reference can take the listener. The
    // description string names both the field and the method in any failure message.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    retryButtonView = view;
    // The debouncing listener keeps rapid repeat taps from each starting a retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ClusteringSearchArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind reaches the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
