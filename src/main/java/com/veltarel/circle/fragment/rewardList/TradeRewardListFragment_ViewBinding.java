/*
 * Connects the reward-list fragment's view fields to the inflated layout and releases them again.
 * The constructor looks up each required view by id in the source view, casts it to the field's
 * type and stores it on the fragment. unbind then sets every field to null and forgets the
 * fragment.
 */
package com.veltarel.circle.fragment.rewardList;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.circle.R;

import org.ellalix.widget.CustomListViewCircle;

public class TradeRewardListFragment_ViewBinding implements Unbinder {
  private TradeRewardListFragment target;

  public TradeRewardListFragment_ViewBinding(TradeRewardListFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing from the layout or
    // has another view type.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.clv_trade, "field 'pullToRefreshListView'", CustomListViewCircle.class);
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    TradeRewardListFragment target = this.target;
    // Unbinding a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.layout_loading = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.tvDesc = null;
  }
}
