/*
 * Wires the search fragment to its layout: the constructor looks up each required view by id,
 * stores it in the matching fragment field and routes both clickable views to onclick through
 * debouncing listeners. unbind reverses that, clearing every field and listener, and may run only
 * once per binding.
 */
package org.veltarel.finance.simulation.fragments.search;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;
import org.veltarel.finance.view.SearchEditText;

public class SlSearchAccountFragment_ViewBinding implements Unbinder {
  private SlSearchAccountFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View viewNetworkFailure;

  private View viewCancelSearch;

  public SlSearchAccountFragment_ViewBinding(final SlSearchAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when a view is missing or of another type; the quoted field
    // name goes into that message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", SearchEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // This id is both a field and a click target, so the view is fetched once, cast for the field,
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onclick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewNetworkFailure = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.rlSeach = Utils.findRequiredViewAsType(source, R.id.rl_seach, "field 'rlSeach'", RelativeLayout.class);
    target.llSearchType = Utils.findRequiredViewAsType(source, R.id.ll_search_type, "field 'llSearchType'", LinearLayout.class);
    target.segmentBtn = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segmentBtn'", TabScrollButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The cancel text is only a click target, not a field, so it is fetched without a cast.
    view = Utils.findRequiredView(source, R.id.tv_cancel_search, "method 'onclick'");
    viewCancelSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SlSearchAccountFragment target = this.target;
    // A second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.mRecyclerView = null;
    target.llLoading = null;
    target.llyNetWork = null;
    target.ivNetWork = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.rlSeach = null;
    target.llSearchType = null;
    target.segmentBtn = null;
    target.viewPager = null;

    // Listeners are removed so the views no longer call back into the fragment.
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
    viewCancelSearch.setOnClickListener(null);
    viewCancelSearch = null;
  }
}
