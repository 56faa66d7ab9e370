/*
 * Binds the current-inventory fragment's views into its fields with ButterKnife, and wires two
 * clickable views to the fragment's single onClick(View): the current-info panel and the
 * network-failure button. The constructor needs the fragment's layout to already exist, because
 * every lookup is required. unbind reverses the binding after the view goes away. It nulls every
 * field and detaches both listeners, so the fragment no longer reaches the old view tree.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;

public class AGCurrentInventoryFragment_ViewBinding implements Unbinder {
  private AGCurrentInventoryFragment target;

  /**
   * Kept only so unbind can detach the listeners. unbind nulls the fragment's own fields first, so
   * these references hold the views on their own.
   */
  private View viewClCurrentInfo;
  private View viewBtnNetWork;

  public AGCurrentInventoryFragment_ViewBinding(final AGCurrentInventoryFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, and the quoted description
    // names the field in that error message.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_newPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tv_newPrice'", TextView.class);
    target.tv_referencePrice = Utils.findRequiredViewAsType(source, R.id.tv_reference_price, "field 'tv_referencePrice'", TextView.class);
    // One lookup serves both the field and the listener. The view is cast for the field and kept
    // untyped here for unbind.
    view = Utils.findRequiredView(source, R.id.cl_current_info, "field 'cl_currentInfo' and method 'onClick'");
    target.cl_currentInfo = Utils.castView(view, R.id.cl_current_info, "field 'cl_currentInfo'", ConstraintLayout.class);
    viewClCurrentInfo = view;
    // Debounced listener. Both clickable views call the same target.onClick, so the fragment must
    // branch on the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'mLoadingLayout'", LoadingLayout.class);

    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewBtnNetWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    target.cl_parent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'cl_parent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AGCurrentInventoryFragment target = this.target;
    // A second unbind fails here instead of reaching the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_number = null;
    target.tv_newPrice = null;
    target.tv_referencePrice = null;
    target.cl_currentInfo = null;
    target.mLoadingLayout = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.cl_parent = null;

    // Each listener captures target, so leaving it set would keep the fragment reachable from the
    // view.
    viewClCurrentInfo.setOnClickListener(null);
    viewClCurrentInfo = null;
    viewBtnNetWork.setOnClickListener(null);
    viewBtnNetWork = null;
  }
}
