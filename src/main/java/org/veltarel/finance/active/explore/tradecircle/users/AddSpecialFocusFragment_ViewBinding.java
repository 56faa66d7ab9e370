/*
 * Connects AddSpecialFocusFragment's annotated view fields to views found under the inflated root,
 * and routes toolbar back clicks to its onClick. The constructor performs every lookup at once.
 * unbind nulls those fields and detaches the click listener, and it may run only once per binding.
 */
package org.veltarel.finance.active.explore.tradecircle.users;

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

public class AddSpecialFocusFragment_ViewBinding<T extends AddSpecialFocusFragment> implements Unbinder {
  protected T target;

  private View backView;

  public AddSpecialFocusFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing from the
    // layout or has the wrong view type.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", PullToRefreshRecycleView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
    // Kept so unbind can remove the listener from the same view.
    backView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.loading = null;

    // Clearing the listener stops the view from keeping a reference to the fragment after
    // unbinding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
