/*
 * Generated ButterKnife binding that assigns the fragment's six @BindView fields from the inflated
 * layout and clears them again in unbind.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class LivingRewardListFragment_ViewBinding<T extends LivingRewardListFragment> implements Unbinder {
  protected T target;

  public LivingRewardListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, naming the field in its message.
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.clv_living_reward_list, "field 'pullToRefreshListView'", CustomListView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llyloading = null;
    target.pullToRefreshListView = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;

    // Dropping the target reference lets the fragment be collected while this binder object is
    // still held.
    this.target = null;
  }
}
