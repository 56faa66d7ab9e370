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

import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.ZDTradePriceLayout;
import org.veltarel.finance.view.TabTradeButton;
import org.veltarel.finance.view.VolPercentView;
import org.veltarel.finance.view.WrapContentHeightViewPager;
import org.veltarel.finance.view.loading.LoadingLayout;

/**
 * Binds the fragment's views and its two click handlers. unbind clears them all so the fragment
 * keeps no view references once its view is gone.
 */
public class ZDFuturesTradeOperatePositionFragment_ViewBinding<T extends ZDFuturesTradeOperatePositionFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the listeners set on them.
     */
    private View bg3View;
    private View bglView;

    /**
     * Each findRequired call throws if the id is absent from source, naming the field in the
     * message. A layout change therefore fails here rather than later with a null.
     */
    public ZDFuturesTradeOperatePositionFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.segmentButton = Utils.findRequiredViewAsType(source, R.id.bg8, "field 'segmentButton'", TabTradeButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.d1, "field 'pager'", WrapContentHeightViewPager.class);
        target.mVolPercentView = Utils.findRequiredViewAsType(source, R.id.bg4, "field 'mVolPercentView'", VolPercentView.class);
        target.mPointView = Utils.findRequiredViewAsType(source, R.id.bg5, "field 'mPointView'", PointView.class);
        target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.bg6, "field 'mCandleStickChart'", CandleStickChart.class);
        target.mStarViews = Utils.findRequiredViewAsType(source, R.id.bg7, "field 'mStarViews'", StarViews.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.bdm, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mLlNetFailed = Utils.findRequiredViewAsType(source, R.id.bgi, "field 'mLlNetFailed'", LinearLayout.class);
        target.mViewPagerLoadingLayout = Utils.findRequiredViewAsType(source, R.id.bo2, "field 'mViewPagerLoadingLayout'", LoadingLayout.class);
        target.zdTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.bth, "field 'zdTradePriceLayout'", ZDTradePriceLayout.class);
        target.rvTradeRecordList = Utils.findRequiredViewAsType(source, R.id.bkn, "field 'rvTradeRecordList'", ListView.class);
        target.mRoot = Utils.findRequiredView(source, R.id.b7b, "field 'mRoot'");
        target.tvType = Utils.findRequiredViewAsType(source, R.id.aa_, "field 'tvType'", TextView.class);
        target.tvGoods = Utils.findRequiredViewAsType(source, R.id.aef, "field 'tvGoods'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.aeh, "field 'tvIncome'", TextView.class);
        target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.ua, "field 'tvNewPrice'", TextView.class);
        target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.agn, "field 'tvAveragePrice'", TextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.aeg, "field 'tvTotalAmount'", TextView.class);
        target.tvAvaliableAmount = Utils.findRequiredViewAsType(source, R.id.b8r, "field 'tvAvaliableAmount'", TextView.class);
        bg3View = Utils.findRequiredView(source, R.id.bg3, "method 'onClick'");
        // Debouncing ignores a click that follows another before the main thread re-enables
        // clicks, so a fast double tap reaches onClick once.
        bg3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        bglView = Utils.findRequiredView(source, R.id.bgl, "method 'onClick'");
        bglView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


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
        target.mRoot = null;
        target.tvType = null;
        target.tvGoods = null;
        target.tvIncome = null;
        target.tvNewPrice = null;
        target.tvAveragePrice = null;
        target.tvTotalAmount = null;
        target.tvAvaliableAmount = null;

        // Listeners are removed before the references are dropped, since the anonymous listeners
        // hold the fragment.
        bg3View.setOnClickListener(null);
        bg3View = null;
        bglView.setOnClickListener(null);
        bglView = null;

        // Cleared last. Its null value marks this binding as spent for the check above.
        this.target = null;
    }
}
