/*
 * Binds the views of ClusteringSearchFragment's layout onto the fragment's fields and sends clicks
 * on the network-failure button and the cancel-search view to the fragment's single onClick(View)
 * method. The constructor must run before the fragment uses those fields. unbind() then undoes the
 * binding, and it may be called only once. Each required lookup throws if its id is missing from
 * the inflated layout, so the layout must contain all nine ids.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.SearchEditText;

public class ClusteringSearchFragment_ViewBinding implements Unbinder {
  private ClusteringSearchFragment target;

  private View viewNetworkFailure;

  private View viewCancelSearch;

  public ClusteringSearchFragment_ViewBinding(final ClusteringSearchFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is checked against the given class, so changing a view's type in the layout
    // without changing it here fails at bind time.
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", SearchEditText.class);
    target.mLvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'mLvSearch'", ListView.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // The button is looked up as a plain View so the same reference can be cast into the field and
    // also kept for removing its listener in unbind().
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cancel view has no field on the fragment, so this binding holds the only reference to
    // it.
    view = Utils.findRequiredView(source, R.id.tv_cancel_search, "method 'onClick'");
    viewCancelSearch = view;
    // The fragment's onClick must tell the two views apart by id, because both listeners forward
    // to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClusteringSearchFragment target = this.target;
    // A second unbind() throws here because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlSearch = null;
    target.mEtSearch = null;
    target.mLvSearch = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    // Removing the listeners stops the views from keeping the fragment alive through the anonymous
    // listener classes.
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
    viewCancelSearch.setOnClickListener(null);
    viewCancelSearch = null;
  }
}
