/*
 * Binds MT4SearchFragment's @BindView fields by id in the constructor, failing at bind time if a
 * required view is missing or has the wrong type. It also attaches debouncing click listeners that
 * route the retry button and the toolbar back icon to onclick. unbind nulls every field and
 * detaches both listeners.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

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
import org.veltarel.finance.view.SearchEditText;

public class MT4SearchFragment_ViewBinding implements Unbinder {
  private MT4SearchFragment target;

  /**
   * The retry button, kept so unbind can remove its listener.
   */
  private View view2131559724;

  /**
   * The toolbar back icon, kept for the same reason.
   */
  private View view2131560486;

  public MT4SearchFragment_ViewBinding(final MT4SearchFragment target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", SearchEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // One lookup serves both as the btnNetWork field and as the onclick target.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onclick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    view2131559724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    // The back icon has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onclick'");
    view2131560486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MT4SearchFragment target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.mRecyclerView = null;
    target.llLoading = null;
    target.llyNetWork = null;
    target.ivNetWork = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.tv_result = null;

    view2131559724.setOnClickListener(null);
    view2131559724 = null;
    view2131560486.setOnClickListener(null);
    view2131560486 = null;
  }
}
