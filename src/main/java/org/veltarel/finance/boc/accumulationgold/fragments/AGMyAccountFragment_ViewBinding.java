/*
 * Looks up the views of the account fragment's layout, stores them in the fragment's fields, and
 * sends clicks on six of them to the fragment's single onClick method. The constructor does all
 * the lookups against the given root view. The views that get a click handler are also kept in
 * this object's own fields so that unbind can detach their listeners later. Call unbind once,
 * after the constructor has run; a second call throws, and until then the fragment's fields hold
 * live views.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;
import org.veltarel.finance.view.IFLinearLayout;
import org.veltarel.finance.view.ScrollButton;

public class AGMyAccountFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared and makes any later unbind call
     * fail.
     */
    private AGMyAccountFragment fragment;
    /**
     * These six fields hold views wired to onClick and exist only so unbind can remove their
     * listeners, even after the fragment's own fields are nulled.
     */
    private View currentToRegularView;
    private View redeemView;
    private View llErrorView;
    private View chartErrorView;
    private View lookMoreView;
    private View iconLeftView;

    /**
     * Every lookup is required, so a missing id or a view of the wrong type throws at bind time,
     * and the quoted description names the field or method involved. The layout ids and the
     * fragment's field types must therefore stay in step.
     */
    public AGMyAccountFragment_ViewBinding(final AGMyAccountFragment fragment, View source) {
        this.fragment = fragment;
        fragment.tv_currentWeight = Utils.findRequiredViewAsType(source, R.id.tv_current_weight, "field 'tv_currentWeight'", TextView.class);
        // Click targets are found once as a plain View, then cast for the fragment field, and the
        // same reference is kept here for unbind.
        View view = Utils.findRequiredView(source, R.id.tv_current_to_regular, "field 'tv_currentToRegular' and method 'onClick'");
        fragment.tv_currentToRegular = Utils.castView(view, R.id.tv_current_to_regular, "field 'tv_currentToRegular'", TextView.class);
        currentToRegularView = view;
        // Every listener passes the clicked view to the same onClick, so the fragment tells the
        // six targets apart by view id. The debouncing listener ignores a click that comes too
        // soon after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_redeem, "field 'tv_redeem' and method 'onClick'");
        fragment.tv_redeem = Utils.castView(view, R.id.tv_redeem, "field 'tv_redeem'", TextView.class);
        redeemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // Plain display views take a direct typed lookup because no listener needs the untyped
        // reference.
        fragment.tv_regularWeight = Utils.findRequiredViewAsType(source, R.id.tv_regular_weight, "field 'tv_regularWeight'", TextView.class);
        fragment.tv_terminalProfit = Utils.findRequiredViewAsType(source, R.id.tv_terminal_profit, "field 'tv_terminalProfit'", TextView.class);
        fragment.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", BOCErrorResultLayout.class);
        fragment.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_error, "field 'll_error' and method 'onClick'");
        fragment.ll_error = Utils.castView(view, R.id.ll_error, "field 'll_error'", LinearLayout.class);
        llErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        fragment.segmentButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segmentButton'", ScrollButton.class);
        fragment.tvBuyValue = Utils.findRequiredViewAsType(source, R.id.tv_buy_value, "field 'tvBuyValue'", TextView.class);
        fragment.tvSellValue = Utils.findRequiredViewAsType(source, R.id.tv_sell_value, "field 'tvSellValue'", TextView.class);
        fragment.tvRangValue = Utils.findRequiredViewAsType(source, R.id.tv_rang_value, "field 'tvRangValue'", TextView.class);
        fragment.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", CandleStickChart.class);
        fragment.pointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'pointView'", PointView.class);
        fragment.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", StarViews.class);
        view = Utils.findRequiredView(source, R.id.tv_chart_error, "field 'chartError' and method 'onClick'");
        fragment.chartError = Utils.castView(view, R.id.tv_chart_error, "field 'chartError'", TextView.class);
        chartErrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        fragment.chartLoading = Utils.findRequiredViewAsType(source, R.id.chart_loading, "field 'chartLoading'", IFLinearLayout.class);
        fragment.cl_listView = Utils.findRequiredViewAsType(source, R.id.cl_listView, "field 'cl_listView'", ConstraintLayout.class);
        fragment.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_look_more, "field 'rl_lookMore' and method 'onClick'");
        fragment.rl_lookMore = Utils.castView(view, R.id.rl_look_more, "field 'rl_lookMore'", RelativeLayout.class);
        lookMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        fragment.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        // The toolbar left icon has no fragment field, so this binding keeps the only reference to
        // it and wires only its click.
        iconLeftView = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        iconLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The fragment is read into a local first so the field can be cleared before the
        // fragment's own fields are nulled through the local.
        AGMyAccountFragment target = this.fragment;
        // A null fragment means unbind already ran, and repeating it throws instead of doing
        // nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            // Nulling the fragment's view fields drops its references to the view hierarchy.
            // Fragment code that reads them after unbind gets null.
            target.tv_currentWeight = null;
            target.tv_currentToRegular = null;
            target.tv_redeem = null;
            target.tv_regularWeight = null;
            target.tv_terminalProfit = null;
            target.errorLayout = null;
            target.llyt_loading = null;
            target.ll_error = null;
            target.segmentButton = null;
            target.tvBuyValue = null;
            target.tvSellValue = null;
            target.tvRangValue = null;
            target.chart = null;
            target.pointView = null;
            target.starView = null;
            target.chartError = null;
            target.chartLoading = null;
            target.cl_listView = null;
            target.listView = null;
            target.rl_lookMore = null;
            target.tvDesc = null;
            // Each anonymous listener holds the fragment. Removing the listeners stops a view that
            // outlives the binding from keeping the fragment reachable or calling onClick after
            // unbind.
            this.currentToRegularView.setOnClickListener(null);
            this.currentToRegularView = null;
            this.redeemView.setOnClickListener(null);
            this.redeemView = null;
            this.llErrorView.setOnClickListener(null);
            this.llErrorView = null;
            this.chartErrorView.setOnClickListener(null);
            this.chartErrorView = null;
            this.lookMoreView.setOnClickListener(null);
            this.lookMoreView = null;
            // The icon's listener is cleared last, through this object's own field, because the
            // fragment never held this view.
            this.iconLeftView.setOnClickListener(null);
            this.iconLeftView = null;
        }
    }
}
