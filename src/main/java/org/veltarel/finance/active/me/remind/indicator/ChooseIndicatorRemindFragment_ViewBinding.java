/*
 * Binds ChooseIndicatorRemindFragment's annotated view fields to views found in a root view, and
 * sends taps on the retry button and the back icon to target.click. unbind undoes all of it. It
 * must not be called twice.
 */
package org.veltarel.finance.active.me.remind.indicator;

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

public class ChooseIndicatorRemindFragment_ViewBinding implements Unbinder {
  private ChooseIndicatorRemindFragment target;

  /**
   * Kept only so unbind can detach the listener and drop the reference.
   */
  private View networkFailureButtonView;

  private View backIconView;

  public ChooseIndicatorRemindFragment_ViewBinding(final ChooseIndicatorRemindFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from source or the view has another type,
    // naming the field in the message.
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    networkFailureButtonView = view;
    // The debouncing listener filters rapid repeat taps before forwarding to click, which tells
    // the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseIndicatorRemindFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyNetWork = null;
    target.llyt_loading = null;
    target.mRecyclerView = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;

    // Removing the listeners stops the views from keeping the fragment reachable through
    // target.click.
    networkFailureButtonView.setOnClickListener(null);
    networkFailureButtonView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
