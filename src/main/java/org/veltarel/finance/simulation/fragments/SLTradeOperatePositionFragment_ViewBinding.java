/*
 * Finds the views of an operate-position screen inside a root view and stores them in the
 * fragment's fields. It then routes clicks on the close icon and the network-retry button to the
 * fragment's onClick. Each lookup fails at bind time if the id is missing or the view has another
 * type. unbind reverses all of this once: it nulls the fields and detaches both listeners, and a
 * second call throws.
 */
package org.veltarel.finance.simulation.fragments;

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
import org.veltarel.finance.view.VolPercentView;

public class SLTradeOperatePositionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its being null is what marks the bindings as
     * cleared.
     */
    private SLTradeOperatePositionFragment fragment;
    /**
     * Both click targets are kept only so unbind can take their listeners off again.
     */
    private View closeIconView;
    private View retryButtonView;

    public SLTradeOperatePositionFragment_ViewBinding(SLTradeOperatePositionFragment fragment, View view) {
        this.fragment = fragment;

        // The string is the description used in the exception message when the view is missing or
        // of the wrong type; it does not affect the lookup itself.
        fragment.mVolPercentView = Utils.findRequiredViewAsType(view, R.id.vol_percent_view, "field 'mVolPercentView'", VolPercentView.class);
        fragment.mPointView = Utils.findRequiredViewAsType(view, R.id.point_view, "field 'mPointView'", PointView.class);
        fragment.mCandleStickChart = Utils.findRequiredViewAsType(view, R.id.candle_stick_chart, "field 'mCandleStickChart'", CandleStickChart.class);
        fragment.mStarViews = Utils.findRequiredViewAsType(view, R.id.star_view, "field 'mStarViews'", StarViews.class);
        fragment.mLoadingLayout = Utils.findRequiredViewAsType(view, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        fragment.mLlNetFailed = Utils.findRequiredViewAsType(view, R.id.lly_time_network_failure, "field 'mLlNetFailed'", LinearLayout.class);
        fragment.mViewPagerLoadingLayout = Utils.findRequiredViewAsType(view, R.id.view_pager_loading, "field 'mViewPagerLoadingLayout'", LoadingLayout.class);
        // mRoot is a plain View, so only its presence is checked here, not its type.
        fragment.mRoot = Utils.findRequiredView(view, R.id.root, "field 'mRoot'");
        fragment.tvType = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'tvType'", TextView.class);
        fragment.tvGoods = Utils.findRequiredViewAsType(view, R.id.tv_goods, "field 'tvGoods'", TextView.class);
        fragment.tvIncome = Utils.findRequiredViewAsType(view, R.id.tv_income, "field 'tvIncome'", TextView.class);
        fragment.tvNewPrice = Utils.findRequiredViewAsType(view, R.id.tv_new, "field 'tvNewPrice'", TextView.class);
        fragment.tvAveragePrice = Utils.findRequiredViewAsType(view, R.id.tv_average, "field 'tvAveragePrice'", TextView.class);
        fragment.tvTotalAmount = Utils.findRequiredViewAsType(view, R.id.tv_amount, "field 'tvTotalAmount'", TextView.class);
        fragment.tvAvaliableAmount = Utils.findRequiredViewAsType(view, R.id.tv_avaliable_amount, "field 'tvAvaliableAmount'", TextView.class);
        View clickView = Utils.findRequiredView(view, R.id.iv_close_position, "method 'onClick'");
        closeIconView = clickView;
        // Both targets call the same fragment.onClick, which has to tell them apart by the view it
        // receives; the debouncing listener drops clicks that arrive before the main thread has
        // finished with the previous one.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.btn_time_network_failure, "method 'onClick'");
        retryButtonView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        SLTradeOperatePositionFragment fragment = this.fragment;
        if(fragment != null) {
            // Clearing the reference before anything else makes any later call take the exception
            // branch below.
            this.fragment = null;

            fragment.mVolPercentView = null;
            fragment.mPointView = null;
            fragment.mCandleStickChart = null;
            fragment.mStarViews = null;
            fragment.mLoadingLayout = null;
            fragment.mLlNetFailed = null;
            fragment.mViewPagerLoadingLayout = null;
            fragment.mRoot = null;
            fragment.tvType = null;
            fragment.tvGoods = null;
            fragment.tvIncome = null;
            fragment.tvNewPrice = null;
            fragment.tvAveragePrice = null;
            fragment.tvTotalAmount = null;
            fragment.tvAvaliableAmount = null;

            // Removing the listeners matters because each anonymous listener holds the fragment;
            // leaving them on the views would keep the fragment reachable from the view tree.
            closeIconView.setOnClickListener(null);
            closeIconView = null;
            retryButtonView.setOnClickListener(null);
            retryButtonView = null;

        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
