/*
 * Wires the views of AGTradeOperatePositionFragment's layout into its fields and routes clicks on
 * the close-position icon and the network-retry button to the fragment's onClick. The constructor
 * binds everything at once from the given source view. unbind reverses that: it nulls each field
 * and detaches both listeners, and may run only once per binding.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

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
import org.veltarel.finance.view.WrapContentHeightViewPager;

public class AGTradeOperatePositionFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; setting it to null is how a second unbind call is detected.
   */
  private AGTradeOperatePositionFragment target;

  /**
   * Kept so unbind can detach the listener set here, since the fragment has no field for this
   * view.
   */
  private View closePositionView;

  private View timeNetworkFailureView;

  public AGTradeOperatePositionFragment_ViewBinding(final AGTradeOperatePositionFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is missing or the view is
    // of another type, so the layout and the fragment's fields must be changed together.
    target.segmentButton = Utils.findRequiredViewAsType(source, R.id.trade_segment_button, "field 'segmentButton'", GKDTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
    target.mPointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'mPointView'", PointView.class);
    target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'mCandleStickChart'", CandleStickChart.class);
    target.mStarViews = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'mStarViews'", StarViews.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mLlNetFailed = Utils.findRequiredViewAsType(source, R.id.lly_time_network_failure, "field 'mLlNetFailed'", LinearLayout.class);
    target.mViewPagerLoadingLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_loading, "field 'mViewPagerLoadingLayout'", LoadingLayout.class);
    target.rvTradeRecordList = Utils.findRequiredViewAsType(source, R.id.rv_trade_record, "field 'rvTradeRecordList'", ListView.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNewPrice'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvReferencePrice = Utils.findRequiredViewAsType(source, R.id.tv_reference_price, "field 'tvReferencePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
    closePositionView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. Both buttons forward to the same
    // onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
    timeNetworkFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGTradeOperatePositionFragment target = this.target;
    // Calling unbind twice fails here instead of hitting null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentButton = null;
    target.pager = null;
    target.mPointView = null;
    target.mCandleStickChart = null;
    target.mStarViews = null;
    target.mLoadingLayout = null;
    target.mLlNetFailed = null;
    target.mViewPagerLoadingLayout = null;
    target.rvTradeRecordList = null;
    target.tvGoods = null;
    target.tvNewPrice = null;
    target.tvTotalAmount = null;
    target.tvReferencePrice = null;

    // Removing the listeners drops the anonymous classes' captured reference to the fragment, so a
    // view kept alive elsewhere no longer holds it.
    closePositionView.setOnClickListener(null);
    closePositionView = null;
    timeNetworkFailureView.setOnClickListener(null);
    timeNetworkFailureView = null;
  }
}
