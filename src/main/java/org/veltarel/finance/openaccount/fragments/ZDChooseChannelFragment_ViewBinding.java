/*
 * Binds ZDChooseChannelFragment's list view and its four status-panel views from the layout, and
 * routes taps on the two toolbar icons to the fragment's onClick. Each lookup uses
 * Utils.findRequired*, which throws if an id is absent or has the wrong type. unbind clears the
 * fields and listeners and can run only once.
 */
package org.veltarel.finance.openaccount.fragments;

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

public class ZDChooseChannelFragment_ViewBinding implements Unbinder {
  private ZDChooseChannelFragment target;

  /**
   * The icon views are stored so that unbind can detach their listeners.
   */
  private View view2131559724;

  private View view2131559725;

  public ZDChooseChannelFragment_ViewBinding(final ZDChooseChannelFragment target, View source) {
    this.target = target;

    View view;
    target.rvListBank = Utils.findRequiredViewAsType(source, R.id.rv_list_bank, "field 'rvListBank'", PullToRefreshRecycleView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    view2131559724 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not start the page
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_right, "method 'onClick'");
    view2131559725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZDChooseChannelFragment target = this.target;
    // A repeated unbind throws IllegalStateException because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these are set to null, any fragment code that reaches the views would throw a
    // NullPointerException.
    target.rvListBank = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;

    view2131559724.setOnClickListener(null);
    view2131559724 = null;
    view2131559725.setOnClickListener(null);
    view2131559725 = null;
  }
}
