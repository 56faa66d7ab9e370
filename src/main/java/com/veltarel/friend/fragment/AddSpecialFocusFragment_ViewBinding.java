/*
 * Binds AddSpecialFocusFragment's views by id into its fields and wires the back button to the
 * fragment's onClick. unbind clears those fields and the listener again. Each lookup is required,
 * so a layout without one of these ids fails at bind time, with the field name in the message.
 */
package com.veltarel.friend.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.friend.R;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class AddSpecialFocusFragment_ViewBinding implements Unbinder {
  private AddSpecialFocusFragment target;

  /**
   * The back view is kept so unbind can remove its listener.
   */
  private View backView;

  public AddSpecialFocusFragment_ViewBinding(final AddSpecialFocusFragment target, View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", PullToRefreshRecycleView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    backView = view;
    // The debouncing listener drops clicks that follow one another too quickly, so a rapid double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddSpecialFocusFragment target = this.target;
    // target is cleared before the fields are, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.loading = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
