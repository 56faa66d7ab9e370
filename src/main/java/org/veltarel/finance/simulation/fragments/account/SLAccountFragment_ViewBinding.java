/*
 * Butter Knife binding for SLAccountFragment that fills its @BindView fields from the inflated
 * layout and clears them on unbind. The constructor looks up each view by id and checks its type,
 * so a missing view or a view of the wrong class fails at bind time rather than later.
 */
package org.veltarel.finance.simulation.fragments.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefresh.PullToRefreshNestedScrollView;
import org.veltarel.finance.R;

public class SLAccountFragment_ViewBinding implements Unbinder {
  private SLAccountFragment target;

  public SLAccountFragment_ViewBinding(SLAccountFragment target, View source) {
    this.target = target;

    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshNestedScrollView.class);
    target.rlAccountError = Utils.findRequiredViewAsType(source, R.id.rl_account_error, "field 'rlAccountError'", RelativeLayout.class);
    target.rvSlAccountList = Utils.findRequiredViewAsType(source, R.id.rv_sl_account_list, "field 'rvSlAccountList'", RecyclerView.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
  }

  @Override
  public void unbind() {
    SLAccountFragment target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what makes the fragment's pullRefreshLayout and rvSlAccountList null
    // checks skip callbacks that arrive after the view is gone.
    target.pullRefreshLayout = null;
    target.rlAccountError = null;
    target.rvSlAccountList = null;
    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;
  }
}
