/*
 * Binds the views of a trading-position screen to fields of the fragment passed in, sends clicks
 * on two buttons to the fragment's single onClick handler, and undoes all of this on unbind. The
 * constructor looks up every view under the given root once, so it must run after that root view
 * has been inflated. unbind clears the fragment's fields and detaches the listeners, and each
 * binding allows only one call to it.
 */
package org.veltarel.finance.guangxi.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.widget.TradeAccountMsgView;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.veltarel.finance.view.VolPercentView;
import org.veltarel.finance.view.WrapContentHeightViewPager;

public class GXTradeOperatePositionFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can clear the fragment's fields; unbind sets it to null, which marks this
   * binding as released.
   */
  private GXTradeOperatePositionFragment target;

  /**
   * Kept only so that unbind can remove the click listener attached here; the fragment holds no
   * field for this view.
   */
  private View viewClosePosition;

  /**
   * Plays the same role as the close-position view, for the network-failure button.
   */
  private View viewNetworkFailureButton;

  public GXTradeOperatePositionFragment_ViewBinding(final GXTradeOperatePositionFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup finds a view under source by id and, as ButterKnife does, throws if the view is
    // missing or not of the requested class. The quoted text names the field in that error, so a
    // layout that lacks any of these ids fails here rather than later with a null field.
    target.segmentButton = Utils
        .findRequiredViewAsType(source, R.id.trade_segment_button, "field 'segmentButton'",
            GKDTabLayout.class);
    target.pager = Utils
        .findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
    target.mVolPercentView = Utils
        .findRequiredViewAsType(source, R.id.vol_percent_view, "field 'mVolPercentView'",
            VolPercentView.class);
    target.mPointView = Utils
        .findRequiredViewAsType(source, R.id.point_view, "field 'mPointView'",
            PointView.class);
    target.mCandleStickChart = Utils
        .findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'mCandleStickChart'",
            CandleStickChart.class);
    target.mTradePriceLayout = Utils
        .findRequiredViewAsType(source, R.id.tradePriceLayout, "field 'mTradePriceLayout'",
            TradePriceLayout.class);
    target.mStarViews = Utils
        .findRequiredViewAsType(source, R.id.star_view, "field 'mStarViews'", StarViews.class);
    target.mLoadingLayout = Utils
        .findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'",
            LoadingLayout.class);
    target.mLlNetFailed = Utils
        .findRequiredViewAsType(source, R.id.lly_time_network_failure, "field 'mLlNetFailed'",
            LinearLayout.class);
    target.mTradeAccountMsgView = Utils
        .findRequiredViewAsType(source, R.id.view_trade_account_msg, "field 'mTradeAccountMsgView'",
            TradeAccountMsgView.class);
    target.mViewPagerLoadingLayout = Utils
        .findRequiredViewAsType(source, R.id.view_pager_loading, "field 'mViewPagerLoadingLayout'",
            LoadingLayout.class);
    target.mRlNewPrice = Utils
        .findRequiredViewAsType(source, R.id.ll_price, "field 'mRlNewPrice'",
            ConstraintLayout.class);
    target.tvType = Utils
        .findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvGoods = Utils
        .findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.tvIncome = Utils
        .findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvNewPrice = Utils
        .findRequiredViewAsType(source, R.id.tv_new, "field 'tvNewPrice'", TextView.class);
    target.tvAveragePrice = Utils
        .findRequiredViewAsType(source, R.id.tv_average, "field 'tvAveragePrice'", TextView.class);
    target.tvTotalAmount = Utils
        .findRequiredViewAsType(source, R.id.tv_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvIncomeTitle = Utils
        .findRequiredViewAsType(source, R.id.tv_income_title, "field 'tvIncomeTitle'", TextView.class);
    target.tvAvaliableAmount = Utils
        .findRequiredViewAsType(source, R.id.tv_avaliable_amount, "field 'tvAvaliableAmount'", TextView.class);
    target.tvAverageTop = Utils
        .findRequiredViewAsType(source, R.id.tv_average_top, "field 'tvAverageTop'", TextView.class);
    target.tvAmountTop = Utils
        .findRequiredViewAsType(source, R.id.tv_amount_top, "field 'tvAmountTop'", TextView.class);
    target.tvAvaliableAmountTop = Utils
        .findRequiredViewAsType(source, R.id.tv_avaliable_amount_top, "field 'tvAvaliableAmountTop'", TextView.class);
    // This local is reused for both clickable views. Neither lookup checks the view's type,
    // because only setOnClickListener is called on it.
    view = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
    viewClosePosition = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both buttons call the same onClick, so the fragment must tell them apart by the clicked
        // view, for example by its id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
    viewNetworkFailureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GXTradeOperatePositionFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so that this binding no longer refers to the fragment.
    this.target = null;

    // Nulling the fields lets the released views be collected while the fragment object itself
    // stays alive.
    target.segmentButton = null;
    target.pager = null;
    target.mVolPercentView = null;
    target.mPointView = null;
    target.mCandleStickChart = null;
    target.mTradePriceLayout = null;
    target.mStarViews = null;
    target.mLoadingLayout = null;
    target.mLlNetFailed = null;
    target.mTradeAccountMsgView = null;
    target.mViewPagerLoadingLayout = null;
    target.mRlNewPrice = null;
    target.tvType = null;
    target.tvGoods = null;
    target.tvIncome = null;
    target.tvNewPrice = null;
    target.tvAveragePrice = null;
    target.tvTotalAmount = null;
    target.tvIncomeTitle = null;
    target.tvAvaliableAmount = null;
    target.tvAverageTop = null;
    target.tvAmountTop = null;
    target.tvAvaliableAmountTop = null;

    // Removing the listeners drops the references to the fragment that the views hold through the
    // anonymous listener classes.
    viewClosePosition.setOnClickListener(null);
    viewClosePosition = null;
    viewNetworkFailureButton.setOnClickListener(null);
    viewNetworkFailureButton = null;
  }
}
