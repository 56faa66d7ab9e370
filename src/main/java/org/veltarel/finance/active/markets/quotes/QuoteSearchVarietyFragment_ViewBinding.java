/*
 * Connects the fragment's view fields and click handler to its inflated layout. The constructor
 * looks up each id in source, casts it to the field's type and assigns it to the target's
 * package-private field. For the three ids listed in @OnClick, it installs a debouncing listener
 * that forwards the click to onclick. unbind reverses this by nulling the fields and detaching
 * those three listeners, and it may run only once per binding.
 */
package org.veltarel.finance.active.markets.quotes;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.FlowLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;
import org.veltarel.resource.searchview.SearchActionView;

public class QuoteSearchVarietyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private QuoteSearchVarietyFragment target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View btnNetworkFailureView;

  private View tvClearView;

  private View tvCancelSearchView;

  public QuoteSearchVarietyFragment_ViewBinding(final QuoteSearchVarietyFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the id is missing from the layout
    // or has the wrong type.
    target.flHistory = Utils.findRequiredViewAsType(source, R.id.fl_history, "field 'flHistory'", FlowLayout.class);
    target.flHot = Utils.findRequiredViewAsType(source, R.id.fl_hot, "field 'flHot'", FlowLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", SearchActionView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.llWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'llWords'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // This id is both a field and a click target, so the view is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onclick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    btnNetworkFailureView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.labelSearch = Utils.findRequiredViewAsType(source, R.id.label_search, "field 'labelSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onclick'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
    // tv_cancel_search has no field in the fragment; only its listener is installed.
    view = Utils.findRequiredView(source, R.id.tv_cancel_search, "method 'onclick'");
    tvCancelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    QuoteSearchVarietyFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flHistory = null;
    target.flHot = null;
    target.etSearch = null;
    target.mRecyclerView = null;
    target.llWords = null;
    target.llLoading = null;
    target.llyNetWork = null;
    target.ivNetWork = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.tvHistory = null;
    target.tvHot = null;
    target.labelSearch = null;
    target.tvClear = null;
    target.rlHistory = null;

    // The anonymous listeners capture target, so removing them stops the views from holding a
    // reference to the fragment.
    btnNetworkFailureView.setOnClickListener(null);
    btnNetworkFailureView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    tvCancelSearchView.setOnClickListener(null);
    tvCancelSearchView = null;
  }
}
