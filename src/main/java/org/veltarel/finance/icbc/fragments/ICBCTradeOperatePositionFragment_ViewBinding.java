/*
 * Connects an ICBCTradeOperatePositionFragment to its inflated layout. The constructor assigns
 * tabs, pager, chart, price and loading widgets and a set of text fields to the fragment by id. It
 * hooks two views to the fragment's onClick through debounced listeners. unbind nulls every
 * assigned field, detaches both listeners and must not be called twice.
 */
package org.veltarel.finance.icbc.fragments;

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

public class ICBCTradeOperatePositionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on it to detect a repeated call.
   */
  private ICBCTradeOperatePositionFragment target;

  /**
   * Kept only so unbind can remove the listener, since the fragment holds no field for this view.
   */
  private View viewClosePosition;

  private View viewTimeNetworkFailure;

  public ICBCTradeOperatePositionFragment_ViewBinding(
      final ICBCTradeOperatePositionFragment target, View source) {
    this.target = target;

    View view;
    // A view that is missing or has the wrong class makes construction throw, so the layout must
    // contain every id bound here.
    target.segmentButton = Utils.findRequiredViewAsType(source, R.id.trade_segment_button, "field 'segmentButton'", GKDTabLayout.class);
    // The class argument only checks the view's type and casts it; the pager's sizing behaviour
    // comes from the widget itself.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
    target.mVolPercentView = Utils.findRequiredViewAsType(source, R.id.vol_percent_view, "field 'mVolPercentView'", VolPercentView.class);
    target.mPointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'mPointView'", PointView.class);
    target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'mCandleStickChart'", CandleStickChart.class);
    target.mTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.tradePriceLayout, "field 'mTradePriceLayout'", TradePriceLayout.class);
    target.mStarViews = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'mStarViews'", StarViews.class);
    // Two LoadingLayout fields are bound from different ids, loading_layout and
    // view_pager_loading, so each can be shown or hidden on its own.
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mLlNetFailed = Utils.findRequiredViewAsType(source, R.id.lly_time_network_failure, "field 'mLlNetFailed'", LinearLayout.class);
    target.mTradeAccountMsgView = Utils.findRequiredViewAsType(source, R.id.view_trade_account_msg, "field 'mTradeAccountMsgView'", TradeAccountMsgView.class);
    target.mViewPagerLoadingLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_loading, "field 'mViewPagerLoadingLayout'", LoadingLayout.class);
    // The field receives a ConstraintLayout found under the ll_price id; a change to the layout's
    // root type for that id must be matched here.
    target.mRlNewPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mRlNewPrice'", ConstraintLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNewPrice'", TextView.class);
    target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAveragePrice'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_income_title, "field 'tvIncomeTitle'", TextView.class);
    target.tvAvaliableAmount = Utils.findRequiredViewAsType(source, R.id.tv_avaliable_amount, "field 'tvAvaliableAmount'", TextView.class);
    target.tvAverageTop = Utils.findRequiredViewAsType(source, R.id.tv_average_top, "field 'tvAverageTop'", TextView.class);
    target.tvAmountTop = Utils.findRequiredViewAsType(source, R.id.tv_amount_top, "field 'tvAmountTop'", TextView.class);
    target.tvAvaliableAmountTop = Utils.findRequiredViewAsType(source, R.id.tv_avaliable_amount_top, "field 'tvAvaliableAmountTop'", TextView.class);
    // Looked up with findRequiredView because this view only needs a listener and is never cast
    // into a field.
    view = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
    viewClosePosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both listeners pass the clicked view to the same onClick, which must branch on it; the
        // debouncing base drops taps that follow too quickly.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
    viewTimeNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ICBCTradeOperatePositionFragment target = this.target;
    // Reading target into a local before nulling the field lets the clearing continue while any
    // later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding the views after its layout is destroyed.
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

    // Listeners are detached before their references are dropped, because the anonymous listeners
    // capture the fragment.
    viewClosePosition.setOnClickListener(null);
    viewClosePosition = null;
    viewTimeNetworkFailure.setOnClickListener(null);
    viewTimeNetworkFailure = null;
  }
}
