/*
 * Butter Knife binding for PersonalHomePageFragment: the constructor finds six views in the
 * inflated layout by id and stores each in the matching fragment field, and unbind sets those
 * fields and its own target back to null. findRequiredViewAsType throws an exception naming the
 * field when a view is missing or has the wrong type, so the layout must contain all six ids.
 */
package org.veltarel.finance.active.me.center;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class PersonalHomePageFragment_ViewBinding<T extends PersonalHomePageFragment> implements Unbinder {
  protected T target;

  public PersonalHomePageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLlytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'mLlytLoading'", LoadingLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mLlytLoading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    this.target = null;
  }
}
