/*
 * Binds the views of the fragment's layout into its fields and connects two clickable views to the
 * fragment's onClick handler, then undoes all of it in unbind. The constructor looks up each view
 * by id inside the given source view, checks its type and assigns it to the matching field on the
 * target. The two clickable views are kept in this binding's own fields, so unbind can detach
 * their listeners after the target's fields are cleared. unbind may run only once after
 * construction; a second call throws. Butter Knife's Utils throws when a required id is absent
 * from source.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import org.veltarel.finance.trade.widget.ZDTradePriceLayout;
import org.veltarel.finance.view.VolPercentView;
import org.veltarel.finance.view.WrapContentHeightViewPager;

/**
 * Holds the fragment only between construction and unbind; every field it writes on the target is
 * cleared again in unbind.
 */
public class FuturesTradeOperatePositionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null afterward marks the bindings as already cleared.
   */
  private FuturesTradeOperatePositionFragment target;

  /**
   * Not stored on the fragment, so this binding keeps it to remove the listener in unbind.
   */
  private View closePositionView;
  private View networkFailureButton;

  public FuturesTradeOperatePositionFragment_ViewBinding(final FuturesTradeOperatePositionFragment target, View source) {
    this.target = target;

    View view;
    // The quoted field name is used only in the exception message when the id is missing or the
    // view is of another type.
    target.segmentButton = Utils.findRequiredViewAsType(source, R.id.trade_segment_button, "field 'segmentButton'", GKDTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
    target.mVolPercentView = Utils.findRequiredViewAsType(source, R.id.vol_percent_view, "field 'mVolPercentView'", VolPercentView.class);
    target.mPointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'mPointView'", PointView.class);
    target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'mCandleStickChart'", CandleStickChart.class);
    target.mStarViews = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'mStarViews'", StarViews.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mLlNetFailed = Utils.findRequiredViewAsType(source, R.id.lly_time_network_failure, "field 'mLlNetFailed'", LinearLayout.class);

    target.mViewPagerLoadingLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_loading, "field 'mViewPagerLoadingLayout'", LoadingLayout.class);
    target.zdTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.zdTradePriceLayout, "field 'zdTradePriceLayout'", ZDTradePriceLayout.class);
    target.rvTradeRecordList = Utils.findRequiredViewAsType(source, R.id.rv_trade_record, "field 'rvTradeRecordList'", ListView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNewPrice'", TextView.class);
    target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAveragePrice'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvAvaliableAmount = Utils.findRequiredViewAsType(source, R.id.tv_avaliable_amount, "field 'tvAvaliableAmount'", TextView.class);
    // Found only to attach a listener, so the description names the handler method instead of a
    // field.
    view = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
    closePositionView = view;
    // Butter Knife's debouncing listener drops a click that arrives while another debounced click
    // is still pending, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both views share target.onClick, which has to tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
    networkFailureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Local copy so the target's fields can still be cleared after this.target is nulled.
    FuturesTradeOperatePositionFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the other steps, so a repeated unbind fails at the check above.
    this.target = null;

    // Dropping these references keeps the fragment from holding views of a destroyed view
    // hierarchy.
    target.segmentButton = null;
    target.pager = null;
    target.mVolPercentView = null;
    target.mPointView = null;
    target.mCandleStickChart = null;
    target.mStarViews = null;
    target.mLoadingLayout = null;
    target.mLlNetFailed = null;


    target.mViewPagerLoadingLayout = null;
    target.zdTradePriceLayout = null;
    target.rvTradeRecordList = null;
    target.tvType = null;
    target.tvGoods = null;
    target.tvIncome = null;
    target.tvNewPrice = null;
    target.tvAveragePrice = null;
    target.tvTotalAmount = null;
    target.tvAvaliableAmount = null;

    // The anonymous listeners capture target, so they are removed before the view references are
    // dropped.
    closePositionView.setOnClickListener(null);
    closePositionView = null;
    networkFailureButton.setOnClickListener(null);
    networkFailureButton = null;
  }
}
