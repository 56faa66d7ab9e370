/*
 * Wires the follow-position fragment's views and click handlers from an inflated layout, then
 * undoes that wiring. The constructor looks up each required view in source and assigns it
 * straight into the fragment's fields. It also installs debounced listeners on the close-position
 * and network-retry buttons, and both listeners call the fragment's onClick. unbind is meant to be
 * called once after construction; it nulls every injected field and detaches the two listeners.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.widget.TradeAccountMsgView;
import org.veltarel.finance.spdb.widget.TradePositionMsgView;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.veltarel.finance.view.VolPercentView;

/**
 * Implements Unbinder so the owner can release all bindings with one call when its view goes away.
 */
public class PFTradeFollowPositionFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private PFTradeFollowPositionFragment target;

  /**
   * Kept only so unbind can remove the click listener installed on this view.
   */
  private View closePositionView;

  private View networkFailureView;

  /**
   * Each required lookup throws, naming the field or method from its description string, if the id
   * is absent or, for the typed form, of another class. Binding therefore stops at the first
   * missing id, with the earlier fields already assigned.
   */
  public PFTradeFollowPositionFragment_ViewBinding(final PFTradeFollowPositionFragment target,
      View source) {
    this.target = target;

    View view;
    target.mVolPercentView = Utils.findRequiredViewAsType(source, R.id.vol_percent_view, "field 'mVolPercentView'", VolPercentView.class);
    target.mPointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'mPointView'", PointView.class);
    target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'mCandleStickChart'", CandleStickChart.class);
    target.mTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.tradePriceLayout, "field 'mTradePriceLayout'", TradePriceLayout.class);
    target.mStarViews = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'mStarViews'", StarViews.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mPositionMsgView = Utils.findRequiredViewAsType(source, R.id.position_msg_view, "field 'mPositionMsgView'", TradePositionMsgView.class);
    target.mLlNetFailed = Utils.findRequiredViewAsType(source, R.id.lly_time_network_failure, "field 'mLlNetFailed'", LinearLayout.class);
    target.mTradeAccountMsgView = Utils.findRequiredViewAsType(source, R.id.view_trade_account_msg, "field 'mTradeAccountMsgView'", TradeAccountMsgView.class);
    // These two roots are bound without a type check, so a view of any class with these ids is
    // accepted.
    target.mCloseRoot = Utils.findRequiredView(source, R.id.root, "field 'mCloseRoot'");
    target.mOpenRoot = Utils.findRequiredView(source, R.id.cl_open_root, "field 'mOpenRoot'");
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNewPrice'", TextView.class);
    target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAveragePrice'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvAvaliableAmount = Utils.findRequiredViewAsType(source, R.id.tv_avaliable_amount, "field 'tvAvaliableAmount'", TextView.class);
    target.mTvTagType = Utils.findRequiredViewAsType(source, R.id.tv_tag_follow_type, "field 'mTvTagType'", TextView.class);
    target.mOpenGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mOpenGoodsName'", TextView.class);
    target.mTvOpenNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_open_price, "field 'mTvOpenNewPrice'", TextView.class);
    target.mTvOpenMarginString = Utils.findRequiredViewAsType(source, R.id.tv_open_margin_string, "field 'mTvOpenMarginString'", TextView.class);
    target.mTvOpenMp = Utils.findRequiredViewAsType(source, R.id.tv_open_mp, "field 'mTvOpenMp'", TextView.class);
    // The same local variable is reused for each clickable view; the field copy is what stays
    // available for unbind.
    view = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
    closePositionView = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // dispatched, so a quick double tap reaches onClick once. doClick passes the clicked view on,
    // so onClick can tell the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
    networkFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing this.target before touching the fields means a repeated call hits the exception above
   * instead of nulling the fields a second time.
   */
  @Override
  public void unbind() {
    PFTradeFollowPositionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolPercentView = null;
    target.mPointView = null;
    target.mCandleStickChart = null;
    target.mTradePriceLayout = null;
    target.mStarViews = null;
    target.mLoadingLayout = null;
    target.mPositionMsgView = null;
    target.mLlNetFailed = null;
    target.mTradeAccountMsgView = null;
    target.mCloseRoot = null;
    target.mOpenRoot = null;
    target.tvType = null;
    target.tvGoods = null;
    target.tvIncome = null;
    target.tvNewPrice = null;
    target.tvAveragePrice = null;
    target.tvTotalAmount = null;
    target.tvAvaliableAmount = null;
    target.mTvTagType = null;
    target.mOpenGoodsName = null;
    target.mTvOpenNewPrice = null;
    target.mTvOpenMarginString = null;
    target.mTvOpenMp = null;

    // Each anonymous listener captures target, so removing them stops the views from keeping the
    // fragment reachable.
    closePositionView.setOnClickListener(null);
    closePositionView = null;
    networkFailureView.setOnClickListener(null);
    networkFailureView = null;
  }
}
