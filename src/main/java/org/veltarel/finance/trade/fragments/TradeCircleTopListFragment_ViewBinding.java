/*
 * Binds the list fragment's back icon, list, error layout and loading layout, and routes clicks on
 * the back icon and the retry button to its onClick through debouncing listeners. unbind clears
 * those fields and listeners once; a second call throws.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class TradeCircleTopListFragment_ViewBinding<T extends TradeCircleTopListFragment> implements Unbinder {
  protected T target;

  private View ivLeftView;

  private View btnNetworkFailureView;

  public TradeCircleTopListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back icon is both a field and a click target, so it is found untyped, then cast, then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.public_tb_iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleView'", PullToRefreshRecycleView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'errorLayout'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
    // The retry button is looked up only to attach a listener; it has no field.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'onClick'");
    btnNetworkFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.recycleView = null;
    target.errorLayout = null;
    target.loadingLayout = null;

    // Detaching the listeners releases their references to the fragment.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    btnNetworkFailureView.setOnClickListener(null);
    btnNetworkFailureView = null;

    this.target = null;
  }
}
