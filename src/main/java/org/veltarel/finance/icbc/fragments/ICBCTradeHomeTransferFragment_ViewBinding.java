/*
 * Connects an ICBCTradeHomeTransferFragment to its inflated layout. The constructor finds each
 * required view under source by id, stores it in the fragment's fields and attaches debounced
 * click listeners that forward to the fragment's click method. unbind reverses this by clearing
 * those fields and listeners, and it works only once per binding.
 */
package org.veltarel.finance.icbc.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class ICBCTradeHomeTransferFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the bindings as already
   * released.
   */
  private ICBCTradeHomeTransferFragment target;

  /**
   * Views that carry listeners are kept here because unbind must detach them, and the left title
   * icon has no fragment field to reach it through.
   */
  private View viewBtnNetworkFailure;

  private View viewClTitleRight;

  private View viewTitleIconLeft;

  public ICBCTradeHomeTransferFragment_ViewBinding(final ICBCTradeHomeTransferFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    // Fetched as a plain View first so the same instance can both be cast into the field and
    // receive a listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewBtnNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three listeners call the same click method with the tapped view, so the fragment
        // tells them apart by that view; the debouncing base ignores rapid repeat taps.
        target.click(clickedView);
      }
    });
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_title_right, "field 'cl_titleRight' and method 'click'");
    target.cl_titleRight = Utils.castView(view, R.id.cl_title_right, "field 'cl_titleRight'", ConstraintLayout.class);
    viewClTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // Only a listener is bound for this view; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewTitleIconLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ICBCTradeHomeTransferFragment target = this.target;
    // Clearing target before the rest makes a second unbind fail here rather than touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segment_button = null;
    target.pager = null;
    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ll_content = null;
    target.ivNetWor = null;
    target.cl_titleRight = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, so the
    // views no longer keep it reachable.
    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
    viewClTitleRight.setOnClickListener(null);
    viewClTitleRight = null;
    viewTitleIconLeft.setOnClickListener(null);
    viewTitleIconLeft = null;
  }
}
