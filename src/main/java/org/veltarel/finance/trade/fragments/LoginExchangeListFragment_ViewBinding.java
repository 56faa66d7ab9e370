/*
 * Binds the fragment's seven view fields for ButterKnife: the constructor looks each one up in
 * source by ID and type, and fails when a required view is missing or of another type. unbind
 * clears every field and the target, so the fragment must not use these views afterwards.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;

public class LoginExchangeListFragment_ViewBinding<T extends LoginExchangeListFragment> implements Unbinder {
  protected T target;

  public LoginExchangeListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.lv_typelist, "field 'refreshListView'", PullToRefreshListView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LinearLayout.class);
    target.rltError = Utils.findRequiredViewAsType(source, R.id.rlyt_error, "field 'rltError'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshListView = null;
    target.llyNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;
    target.btnNetWork = null;
    target.llyt_loading = null;
    target.rltError = null;

    this.target = null;
  }
}
