/*
 * Wires the views of a position-operation fragment's layout into that fragment's fields and routes
 * two buttons to its onClick. The constructor looks up each view by id under the given root,
 * stores it on the fragment, and keeps the two click-bound views in its own fields so that unbind
 * can clear them. Construction must come first, and unbind may run only once because it throws
 * when the target is already cleared. The fragment's view fields are filled only between these two
 * calls.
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

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.widget.TradeAccountMsgView;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.veltarel.finance.view.VolPercentView;
import org.veltarel.finance.view.WrapContentHeightViewPager;

public class PFTradeOperatePositionFragment_ViewBinding implements Unbinder {
    /**
     * Serves as the bound flag as well: it is non-null from construction until the first unbind.
     */
    private PFTradeOperatePositionFragment target;
    private View viewClosePosition;
    private View viewNetworkFailure;

    public PFTradeOperatePositionFragment_ViewBinding(final PFTradeOperatePositionFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or the view has another type, naming
        // the quoted field in the message, so a layout without any of these ids fails at bind time
        // rather than leaving a null field.
        target.segmentButton = Utils.findRequiredViewAsType(source, R.id.trade_segment_button, "field 'segmentButton'", GKDTabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
        target.mVolPercentView = Utils.findRequiredViewAsType(source, R.id.vol_percent_view, "field 'mVolPercentView'", VolPercentView.class);
        target.mPointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'mPointView'", PointView.class);
        target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'mCandleStickChart'", CandleStickChart.class);
        target.mTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.tradePriceLayout, "field 'mTradePriceLayout'", TradePriceLayout.class);
        target.mStarViews = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'mStarViews'", StarViews.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mLlNetFailed = Utils.findRequiredViewAsType(source, R.id.lly_time_network_failure, "field 'mLlNetFailed'", LinearLayout.class);
        target.mTradeAccountMsgView = Utils.findRequiredViewAsType(source, R.id.view_trade_account_msg, "field 'mTradeAccountMsgView'", TradeAccountMsgView.class);
        target.mViewPagerLoadingLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_loading, "field 'mViewPagerLoadingLayout'", LoadingLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNewPrice'", TextView.class);
        target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAveragePrice'", TextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvTotalAmount'", TextView.class);
        target.tvAvaliableAmount = Utils.findRequiredViewAsType(source, R.id.tv_avaliable_amount, "field 'tvAvaliableAmount'", TextView.class);
        // These two views are bound only for clicks and are not stored on the fragment; the
        // close-position icon and the network-failure button share one onClick, which has to tell
        // them apart by id.
        view = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
        viewClosePosition = view;
        // The debouncing listener drops a click that arrives while an earlier one is still pending
        // on the main thread, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is the final constructor parameter captured here, so this listener keeps
                // the fragment reachable until unbind removes it.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
        viewNetworkFailure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PFTradeOperatePositionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the field before the clearing below makes a second unbind fail at the check
        // above instead of running twice.
        this.target = null;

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
        target.tvType = null;
        target.tvGoods = null;
        target.tvIncome = null;
        target.tvNewPrice = null;
        target.tvAveragePrice = null;
        target.tvTotalAmount = null;
        target.tvAvaliableAmount = null;

        // Removing the listeners drops the fragment reference each one captured, and the fields
        // are then nulled so this binding holds no views either.
        viewClosePosition.setOnClickListener(null);
        viewClosePosition = null;
        viewNetworkFailure.setOnClickListener(null);
        viewNetworkFailure = null;
    }
}
