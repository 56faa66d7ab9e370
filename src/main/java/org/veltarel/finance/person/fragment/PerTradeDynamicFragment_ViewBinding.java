/*
 * Binds the views of PerTradeDynamicFragment's layout to the fragment's fields and clears them
 * again later. The constructor looks up each view by ID under the given root and checks its type.
 * unbind reverses the binding, and it can run only once, because a second call finds target null
 * and throws.
 */
package org.veltarel.finance.person.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.moduletrade.R;

public class PerTradeDynamicFragment_ViewBinding<T extends PerTradeDynamicFragment> implements Unbinder {
  protected T target;

  public PerTradeDynamicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the ID is absent
    // from source or the view has a different type, so the layout must contain all seven views.
    target.refreshRecycleView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshRecycleView'", PullToRefreshRecycleView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
    target.llyNetwork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetwork'", LinearLayout.class);
    target.ivNetworkFailure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetworkFailure'", ImageView.class);
    target.tvNetworkFailure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkFailure'", TextView.class);
    target.btnNetwork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetwork'", Button.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshRecycleView = null;
    target.loadingLayout = null;
    target.llyNetwork = null;
    target.ivNetworkFailure = null;
    target.tvNetworkFailure = null;
    target.btnNetwork = null;
    target.scrollView = null;

    // Clearing the target reference is what makes a second unbind fail fast instead of silently
    // nulling the fields again.
    this.target = null;
  }
}
