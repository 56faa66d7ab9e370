/*
 * Connects the fragment's @BindView fields and @OnClick method to the views of an inflated layout,
 * and clears them again. The constructor looks up each id in source and assigns the view to the
 * matching field of target. It fails if a required view is missing or has the wrong type. The two
 * toolbar icons also get click listeners that call target.onClick. unbind reverses all of this and
 * may be called only once.
 */
package org.veltarel.finance.active.markets;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;

public class FutureQuoteFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private FutureQuoteFragment target;

  /**
   * The clickable icons are kept here so unbind can remove their listeners.
   */
  private View view2131559724;

  private View view2131559725;

  public FutureQuoteFragment_ViewBinding(final FutureQuoteFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws an IllegalStateException naming the field if the id is
    // not in source or the view has another type.
    target.tbTvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tbTvTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.ptr_list, "field 'listView'", PullToRefreshListView.class);
    target.ivLoadingPic = Utils.findRequiredViewAsType(source, R.id.iv_loading_pic, "field 'ivLoadingPic'", ImageView.class);
    target.tvMarketNoneData = Utils.findRequiredViewAsType(source, R.id.tv_market_none_data, "field 'tvMarketNoneData'", TextView.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'll_loading'", LinearLayout.class);
    target.networkFailureLayout = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'networkFailureLayout'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", GKDTabLayout.class);
    target.cl_list_top = Utils.findRequiredViewAsType(source, R.id.cl_list_top, "field 'cl_list_top'", LinearLayout.class);
    target.tv_margin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'tv_margin'", TextView.class);
    target.tv_priceType = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'tv_priceType'", TextView.class);
    // The right icon both fills tv_titleRight and forwards clicks to onClick, so it is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_right, "field 'tv_titleRight' and method 'onClick'");
    target.tv_titleRight = Utils.castView(view, R.id.public_tb_tv_icon1_right, "field 'tv_titleRight'", TextView.class);
    view2131559725 = view;
    // Clicks that arrive before the main thread has run the reset posted by the previous click are
    // ignored, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_priceSort = Utils.findRequiredViewAsType(source, R.id.iv_price_sort, "field 'iv_priceSort'", ImageView.class);
    target.iv_marginSort = Utils.findRequiredViewAsType(source, R.id.iv_margin_sort, "field 'iv_marginSort'", ImageView.class);
    target.ll_price_sort = Utils.findRequiredViewAsType(source, R.id.ll_price_sort, "field 'll_price_sort'", LinearLayout.class);
    target.ll_margin_sort = Utils.findRequiredViewAsType(source, R.id.ll_margin_sort, "field 'll_margin_sort'", LinearLayout.class);
    // The left icon has no field; only its listener is kept.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    view2131559724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FutureQuoteFragment target = this.target;
    // A second unbind fails here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTvTitle = null;
    target.listView = null;
    target.ivLoadingPic = null;
    target.tvMarketNoneData = null;
    target.ll_loading = null;
    target.networkFailureLayout = null;
    target.btnNetWork = null;
    target.segment_button = null;
    target.cl_list_top = null;
    target.tv_margin = null;
    target.tv_priceType = null;
    target.tv_titleRight = null;
    target.iv_priceSort = null;
    target.iv_marginSort = null;
    target.ll_price_sort = null;
    target.ll_margin_sort = null;

    // Removing the listeners stops these views from referring to target.
    view2131559725.setOnClickListener(null);
    view2131559725 = null;
    view2131559724.setOnClickListener(null);
    view2131559724 = null;
  }
}
