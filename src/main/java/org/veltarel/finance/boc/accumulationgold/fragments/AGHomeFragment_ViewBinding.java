/*
 * Binds the accumulation-gold home fragment's views with ButterKnife. There are 29 fields: the
 * open-account and account cards, the holdings text, the candlestick chart with its point and star
 * overlays, the loading and error layouts, and the toolbar title. Eight views get a debounced
 * listener that forwards to the fragment's single onClick(View), so that method must tell them
 * apart by view id. Three of the eight have no field on the fragment and are reachable only
 * through this binding: the two toolbar icons and the my-account row. unbind runs once after the
 * view is torn down; it nulls all 29 fields and detaches all eight listeners.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import org.ellalix.widget.pulltorefresh.PullToRefreshScrollView;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;
import org.veltarel.finance.view.IFLinearLayout;

public class AGHomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as already released.
   */
  private AGHomeFragment target;

  /**
   * Kept only so unbind can detach the listeners, independent of the fragment's fields.
   */
  private View viewBtOpenAccount;
  private View viewLlTransactionRecord;
  private View viewLlAccountManage;
  private View viewChartError;
  private View viewBtCurrentBuy;
  /**
   * The left icon, my-account row and right icon have no fragment field, so these references are
   * the only way unbind can reach their listeners.
   */
  private View viewIconLeft;
  private View viewLlMyAccount;
  private View viewIconRight;

  public AGHomeFragment_ViewBinding(final AGHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from source, and the quoted text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_open_account, "field 'bt_openAccount' and method 'onClick'");
    // castView checks the view against the field type and throws if the layout uses a different
    // widget class.
    target.bt_openAccount = Utils.castView(view, R.id.bt_open_account, "field 'bt_openAccount'", Button.class);
    viewBtOpenAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_openAccountCard = Utils.findRequiredViewAsType(source, R.id.ll_open_account_card, "field 'll_openAccountCard'", ConstraintLayout.class);
    target.cl_accountInfoCard = Utils.findRequiredViewAsType(source, R.id.cl_account_info_card, "field 'cl_accountInfoCard'", ConstraintLayout.class);
    target.cl_topInfoCard = Utils.findRequiredViewAsType(source, R.id.cl_top_info_card, "field 'cl_topInfoCard'", ConstraintLayout.class);
    target.lv_regularProduct = Utils.findRequiredViewAsType(source, R.id.lv_regular_product, "field 'lv_regularProduct'", RecyclerView.class);
    target.sv_scrollview = Utils.findRequiredViewAsType(source, R.id.sv_scrollview, "field 'sv_scrollview'", PullToRefreshScrollView.class);
    target.tv_inventory = Utils.findRequiredViewAsType(source, R.id.tv_inventory, "field 'tv_inventory'", TextView.class);
    target.tv_heapBonus = Utils.findRequiredViewAsType(source, R.id.tv_heap_bonus, "field 'tv_heapBonus'", TextView.class);
    target.tv_consultMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_consult_market_value, "field 'tv_consultMarketValue'", TextView.class);
    // llyt_loading and errorLayout are plain field bindings. Only the views whose description
    // mentions method 'onClick' forward clicks.
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", BOCErrorResultLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_transaction_record, "field 'll_transactionRecord' and method 'onClick'");
    target.ll_transactionRecord = Utils.castView(view, R.id.ll_transaction_record, "field 'll_transactionRecord'", LinearLayout.class);
    viewLlTransactionRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_manage, "field 'll_accountManage' and method 'onClick'");
    target.ll_accountManage = Utils.castView(view, R.id.ll_account_manage, "field 'll_accountManage'", LinearLayout.class);
    viewLlAccountManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.segmentButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segmentButton'", GKDTabLayout.class);
    target.tvBuyValue = Utils.findRequiredViewAsType(source, R.id.tv_buy_value, "field 'tvBuyValue'", TextView.class);
    target.tvRangValue = Utils.findRequiredViewAsType(source, R.id.tv_rang_value, "field 'tvRangValue'", TextView.class);
    // chart, pointView and starView come from the chart library and are bound like any other view.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", CandleStickChart.class);
    target.pointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'pointView'", PointView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", StarViews.class);
    // The chart error text is clickable, so a tap on it reaches onClick just as the buttons do.
    view = Utils.findRequiredView(source, R.id.tv_chart_error, "field 'chartError' and method 'onClick'");
    target.chartError = Utils.castView(view, R.id.tv_chart_error, "field 'chartError'", TextView.class);
    viewChartError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.chartLoading = Utils.findRequiredViewAsType(source, R.id.chart_loading, "field 'chartLoading'", IFLinearLayout.class);
    target.tv_arrow = Utils.findRequiredViewAsType(source, R.id.tv_arrow, "field 'tv_arrow'", TextView.class);
    target.tv_buyTitle = Utils.findRequiredViewAsType(source, R.id.tv_buy_title, "field 'tv_buyTitle'", TextView.class);
    // cl_currentInfo is bound here without a listener, unlike the inventory binding, where the
    // same id also forwards clicks.
    target.cl_currentInfo = Utils.findRequiredViewAsType(source, R.id.cl_current_info, "field 'cl_currentInfo'", ConstraintLayout.class);
    target.cl_recentInfo = Utils.findRequiredViewAsType(source, R.id.cl_recent_info, "field 'cl_recentInfo'", ConstraintLayout.class);
    target.tv_recentArrow = Utils.findRequiredViewAsType(source, R.id.tv_recent_arrow, "field 'tv_recentArrow'", TextView.class);
    target.tv_recentRang = Utils.findRequiredViewAsType(source, R.id.tv_recent_rang, "field 'tv_recentRang'", TextView.class);
    // tv_title uses the toolbar id public_tb_tv_title, so the layout must contain that toolbar
    // view.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_current_buy, "field 'bt_currentBuy' and method 'onClick'");
    target.bt_currentBuy = Utils.castView(view, R.id.bt_current_buy, "field 'bt_currentBuy'", Button.class);
    viewBtCurrentBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Listener-only binding: the description names just the method because no field receives this
    // view.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewIconLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_account, "method 'onClick'");
    viewLlMyAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_right, "method 'onClick'");
    viewIconRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGHomeFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no views after its view hierarchy is gone.
    target.bt_openAccount = null;
    target.ll_openAccountCard = null;
    target.cl_accountInfoCard = null;
    target.cl_topInfoCard = null;
    target.lv_regularProduct = null;
    target.sv_scrollview = null;
    target.tv_inventory = null;
    target.tv_heapBonus = null;
    target.tv_consultMarketValue = null;
    target.llyt_loading = null;
    target.errorLayout = null;
    target.ll_transactionRecord = null;
    target.ll_accountManage = null;
    target.segmentButton = null;
    target.tvBuyValue = null;
    target.tvRangValue = null;
    target.chart = null;
    target.pointView = null;
    target.starView = null;
    target.chartError = null;
    target.chartLoading = null;
    target.tv_arrow = null;
    target.tv_buyTitle = null;
    target.cl_currentInfo = null;
    target.cl_recentInfo = null;
    target.tv_recentArrow = null;
    target.tv_recentRang = null;
    target.tv_title = null;
    target.bt_currentBuy = null;

    // Each listener captures target, so detaching them keeps the views from holding the fragment.
    viewBtOpenAccount.setOnClickListener(null);
    viewBtOpenAccount = null;
    viewLlTransactionRecord.setOnClickListener(null);
    viewLlTransactionRecord = null;
    viewLlAccountManage.setOnClickListener(null);
    viewLlAccountManage = null;
    viewChartError.setOnClickListener(null);
    viewChartError = null;
    viewBtCurrentBuy.setOnClickListener(null);
    viewBtCurrentBuy = null;
    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
    viewLlMyAccount.setOnClickListener(null);
    viewLlMyAccount = null;
    viewIconRight.setOnClickListener(null);
    viewIconRight = null;
  }
}
