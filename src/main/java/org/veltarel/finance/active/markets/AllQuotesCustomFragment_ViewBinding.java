/*
 * Butter Knife view binding for AllQuotesCustomFragment. The constructor looks up eleven views in
 * the given root by resource id and assigns each to a fragment field. unbind then clears those
 * fields again. findRequiredViewAsType fails when an id is missing or the view has another type,
 * and its message names the field. unbind is meant to run once after construction; a second call
 * throws IllegalStateException because target is already null.
 */
package org.veltarel.finance.active.markets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;

public class AllQuotesCustomFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private AllQuotesCustomFragment target;

  public AllQuotesCustomFragment_ViewBinding(AllQuotesCustomFragment target, View source) {
    this.target = target;

    target.ivLoadingPic = Utils.findRequiredViewAsType(source, R.id.iv_loading_pic, "field 'ivLoadingPic'", ImageView.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'll_loading'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.ptr_list, "field 'listView'", PullToRefreshListView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.cl_list_top = Utils.findRequiredViewAsType(source, R.id.cl_list_top, "field 'cl_list_top'", LinearLayout.class);
    target.tv_margin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'tv_margin'", TextView.class);
    target.tv_priceType = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'tv_priceType'", TextView.class);
    target.iv_priceSort = Utils.findRequiredViewAsType(source, R.id.iv_price_sort, "field 'iv_priceSort'", ImageView.class);
    target.iv_marginSort = Utils.findRequiredViewAsType(source, R.id.iv_margin_sort, "field 'iv_marginSort'", ImageView.class);
    target.ll_price_sort = Utils.findRequiredViewAsType(source, R.id.ll_price_sort, "field 'll_price_sort'", LinearLayout.class);
    target.ll_margin_sort = Utils.findRequiredViewAsType(source, R.id.ll_margin_sort, "field 'll_margin_sort'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllQuotesCustomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind fails at the check above instead
    // of touching the fragment again.
    this.target = null;

    target.ivLoadingPic = null;
    target.ll_loading = null;
    target.listView = null;
    target.llyNetWork = null;
    target.cl_list_top = null;
    target.tv_margin = null;
    target.tv_priceType = null;
    target.iv_priceSort = null;
    target.iv_marginSort = null;
    target.ll_price_sort = null;
    target.ll_margin_sort = null;
  }
}
