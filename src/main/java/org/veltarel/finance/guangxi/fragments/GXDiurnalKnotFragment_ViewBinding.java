/*
 * Binds the fragment's annotated view fields to views found by id under the given root, and routes
 * the retry button's clicks to the fragment's onClick. unbind reverses this by clearing each bound
 * field and the button's listener, and it may run only once per binding.
 */
package org.veltarel.finance.guangxi.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

public class GXDiurnalKnotFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as cleared.
   */
  private GXDiurnalKnotFragment target;

  /**
   * Kept so that unbind can remove the click listener from the retry button.
   */
  private View networkButtonView;

  public GXDiurnalKnotFragment_ViewBinding(final GXDiurnalKnotFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.lvKnot = Utils.findRequiredViewAsType(source, R.id.lv_knot, "field 'lvKnot'", PullToRefreshRecycleView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    networkButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double tap
    // triggers a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_select = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    target.singleDatePickerLayout = Utils.findRequiredViewAsType(source, R.id.single_date_picker, "field 'singleDatePickerLayout'", SingleDatePickerLayout.class);
  }

  @Override
  public void unbind() {
    GXDiurnalKnotFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvKnot = null;
    target.loadingView = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.ll_select = null;
    target.singleDatePickerLayout = null;

    // Detaching the listener removes its captured reference to the fragment.
    networkButtonView.setOnClickListener(null);
    networkButtonView = null;
  }
}
