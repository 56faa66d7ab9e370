/*
 * Binds LivingRoomActivity's views from a source view hierarchy and sends clicks on two of them to
 * the activity's click method. The constructor fills the target's fields and installs the
 * listeners. unbind later nulls those same fields and detaches the listeners, and it may run only
 * once per binding.
 */
package org.veltarel.finance.active.explore.liveroom;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;

public class LivingRoomActivity_ViewBinding<T extends LivingRoomActivity> implements Unbinder {
  protected T target;

  private View btnNetWorkView;

  /**
   * The left toolbar icon is bound only for its click and has no target field, so this reference
   * is the only way unbind can reach it.
   */
  private View tbIvLeftView;

  public LivingRoomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.clv_living_room, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    // One lookup serves both the btnNetWork field and the click listener. The listener suppresses
    // rapid repeat clicks before forwarding them to click.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    btnNetWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tbTvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tbTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'click'");
    tbIvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;
    target.tbTvTitle = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    btnNetWorkView.setOnClickListener(null);
    btnNetWorkView = null;
    tbIvLeftView.setOnClickListener(null);
    tbIvLeftView = null;

    this.target = null;
  }
}
