/*
 * Binds an ICBCTradeFollowPositionFragment. The constructor finds twenty-four required views in
 * the given root and assigns them to the fragment's fields: charts, price and position widgets, a
 * loading layout, a network-failure layout and many text views. It also sends clicks from two more
 * views, the close-position icon and the network-failure button, to the fragment's onClick through
 * debounced listeners. unbind reverses both steps and works only once, so the fragment keeps no
 * references into a destroyed view tree.
 */
package org.veltarel.finance.icbc.fragments;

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

public class ICBCTradeFollowPositionFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value means the bindings are already
     * cleared.
     */
    private ICBCTradeFollowPositionFragment target;

    /**
     * These two are held only so unbind can remove their listeners. They are not fields of the
     * fragment.
     */
    private View viewClosePosition;
    private View viewTimeNetworkFailure;

    /**
     * The lookups run in sequence, and any missing or wrongly typed view throws at that point.
     * Fields assigned before the failing lookup stay set.
     */
    public ICBCTradeFollowPositionFragment_ViewBinding(final ICBCTradeFollowPositionFragment target, View source) {
        this.target = target;

        View view;
        // Each typed lookup checks the view against the given class, so changing a widget type in
        // the layout without changing the field fails here.
        target.mVolPercentView = Utils.findRequiredViewAsType(source, R.id.vol_percent_view, "field 'mVolPercentView'", VolPercentView.class);
        target.mPointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'mPointView'", PointView.class);
        target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'mCandleStickChart'", CandleStickChart.class);
        target.mTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.tradePriceLayout, "field 'mTradePriceLayout'", TradePriceLayout.class);
        target.mStarViews = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'mStarViews'", StarViews.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mPositionMsgView = Utils.findRequiredViewAsType(source, R.id.position_msg_view, "field 'mPositionMsgView'", TradePositionMsgView.class);
        target.mLlNetFailed = Utils.findRequiredViewAsType(source, R.id.lly_time_network_failure, "field 'mLlNetFailed'", LinearLayout.class);
        target.mTradeAccountMsgView = Utils.findRequiredViewAsType(source, R.id.view_trade_account_msg, "field 'mTradeAccountMsgView'", TradeAccountMsgView.class);
        target.mTvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_income_title, "field 'mTvIncomeTitle'", TextView.class);
        // These two roots are stored as plain View with no cast, so any widget type under these
        // ids is accepted.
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
        // Both click sources call the same onClick with the clicked view, so the fragment has to
        // tell them apart by id.
        view = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
        viewClosePosition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Only the button gets a listener. The surrounding failure layout is bound above as
        // mLlNetFailed.
        view = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
        viewTimeNetworkFailure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ICBCTradeFollowPositionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind is refused even if one of the steps below
        // throws.
        this.target = null;

        // Nulling every view field lets the fragment outlive its view without keeping the old
        // hierarchy in memory.
        target.mVolPercentView = null;
        target.mPointView = null;
        target.mCandleStickChart = null;
        target.mTradePriceLayout = null;
        target.mStarViews = null;
        target.mLoadingLayout = null;
        target.mPositionMsgView = null;
        target.mLlNetFailed = null;
        target.mTradeAccountMsgView = null;
        target.mTvIncomeTitle = null;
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

        // The listeners still hold the fragment they were built with, so they are removed to stop
        // clicks on stale views from reaching it after its fields are null.
        viewClosePosition.setOnClickListener(null);
        viewClosePosition = null;
        viewTimeNetworkFailure.setOnClickListener(null);
        viewTimeNetworkFailure = null;
    }
}
