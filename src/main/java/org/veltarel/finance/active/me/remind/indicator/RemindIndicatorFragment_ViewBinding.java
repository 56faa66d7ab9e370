/*
 * Connects RemindIndicatorFragment's annotated fields and click handler to the views under a given
 * root. The constructor looks up each required view by id, casting it to the field's type, and
 * wires the add-reminder row to target.onClick. unbind reverses all of this and may be called only
 * once.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.support.annotation.UiThread;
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

public class RemindIndicatorFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private RemindIndicatorFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View addIndicatorRemindView;

  @UiThread
  public RemindIndicatorFragment_ViewBinding(final RemindIndicatorFragment target, View source) {
    this.target = target;

    View view;
    target.rvIndicatorRemindList = Utils.findRequiredViewAsType(source, R.id.rv_indicator_remind_list, "field 'rvIndicatorRemindList'", PullToRefreshRecycleView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWorK = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWorK'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_add_indicator_remind, "method 'onClick'");
    addIndicatorRemindView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RemindIndicatorFragment target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIndicatorRemindList = null;
    target.llyNetWork = null;
    target.tvNetWork = null;
    target.ivNetWorK = null;
    target.btnNetWork = null;
    target.llytLoading = null;

    addIndicatorRemindView.setOnClickListener(null);
    addIndicatorRemindView = null;
  }
}
