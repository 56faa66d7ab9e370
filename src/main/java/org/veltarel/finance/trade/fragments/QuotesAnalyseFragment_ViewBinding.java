/*
 * Wires a QuotesAnalyseFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it to the field's type, stores it on the fragment, and attaches a debounced
 * click handler to the network-failure button. unbind reverses this: it clears the fragment's view
 * fields and the button listener, and it may run only once per binding. The view tree passed in
 * must already contain every id looked up, because ButterKnife throws on a missing one before the
 * binding object exists.
 */
package org.veltarel.finance.trade.fragments;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.AnalyseTabView;
import org.veltarel.finance.trade.widget.RotationPointer;
import org.veltarel.finance.view.NoScrollRecycleView;

public class QuotesAnalyseFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the binding as released, so a second unbind call
     * throws.
     */
    private QuotesAnalyseFragment target;
    /**
     * Kept only so unbind can remove the click listener after the fragment's btnFailure field has
     * been nulled.
     */
    private View failureButtonView;

    public QuotesAnalyseFragment_ViewBinding(final QuotesAnalyseFragment target, View source) {
        this.target = target;
        // Each lookup throws an IllegalStateException that names the quoted field if the id is
        // absent or the view is not of the requested class. Fields after a failing lookup are
        // never assigned.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'scrollView'", NestedScrollView.class);
        target.rlChart = Utils.findRequiredViewAsType(source, R.id.rl_chart, "field 'rlChart'", RelativeLayout.class);
        target.rcAnalysisTechnic = Utils.findRequiredViewAsType(source, R.id.rc_analysis_technic, "field 'rcAnalysisTechnic'", NoScrollRecycleView.class);
        target.rcAvg = Utils.findRequiredViewAsType(source, R.id.rc_analysis_avg, "field 'rcAvg'", NoScrollRecycleView.class);
        target.loadingTech = Utils.findRequiredViewAsType(source, R.id.loading_tech, "field 'loadingTech'", LoadingLayout.class);
        target.netWorkFailure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'netWorkFailure'", LinearLayout.class);
        target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
        // The description names both the field and the click method, so an error for this id
        // points at both uses. The untyped lookup comes first because the same View also receives
        // the listener.
        View view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnFailure' and method 'onViewClicked'");
        target.btnFailure = Utils.castView(view, R.id.btn_network_failure, "field 'btnFailure'", Button.class);
        this.failureButtonView = view;
        // The debouncing listener drops a rapid repeat click, so one tap fires onViewClicked once.
        // The anonymous class captures the fragment, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetwork'", TextView.class);
        target.pointer = Utils.findRequiredViewAsType(source, R.id.pointer, "field 'pointer'", RotationPointer.class);
        target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", AnalyseTabView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'llContent'", RelativeLayout.class);
        target.tvAdviceResult = Utils.findRequiredViewAsType(source, R.id.tv_analyse_advice, "field 'tvAdviceResult'", TextView.class);
        target.tvAdviceBuy = Utils.findRequiredViewAsType(source, R.id.tv_board_buy, "field 'tvAdviceBuy'", TextView.class);
        target.tvAdviceWait = Utils.findRequiredViewAsType(source, R.id.tv_board_middle, "field 'tvAdviceWait'", TextView.class);
        target.tvAdviceSell = Utils.findRequiredViewAsType(source, R.id.tv_board_sell, "field 'tvAdviceSell'", TextView.class);
        target.tvTecResult = Utils.findRequiredViewAsType(source, R.id.tv_table_tec_result, "field 'tvTecResult'", TextView.class);
        target.tvTecBuy = Utils.findRequiredViewAsType(source, R.id.tv_tec_buy_value, "field 'tvTecBuy'", TextView.class);
        target.tvTecWait = Utils.findRequiredViewAsType(source, R.id.tv_tec_middle_value, "field 'tvTecWait'", TextView.class);
        target.tvTecSell = Utils.findRequiredViewAsType(source, R.id.tv_tec_sell_value, "field 'tvTecSell'", TextView.class);
        target.tvAvgResult = Utils.findRequiredViewAsType(source, R.id.tv_table_avg_result, "field 'tvAvgResult'", TextView.class);
        target.tvAvgBuy = Utils.findRequiredViewAsType(source, R.id.tv_avg_buy_value, "field 'tvAvgBuy'", TextView.class);
        target.tvAvgWait = Utils.findRequiredViewAsType(source, R.id.tv_avg_middle_value, "field 'tvAvgWait'", TextView.class);
        target.tvAvgSell = Utils.findRequiredViewAsType(source, R.id.tv_avg_sell_value, "field 'tvAvgSell'", TextView.class);
        target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
        target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_ico, "field 'tvIcon'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Copied to a local so the field can be nulled first while the fragment's views are still
        // cleared through the local reference.
        QuotesAnalyseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.scrollView = null;
        target.rlChart = null;
        target.rcAnalysisTechnic = null;
        target.rcAvg = null;
        target.loadingTech = null;
        target.netWorkFailure = null;
        target.ivNetWork = null;
        target.btnFailure = null;
        target.tvNetwork = null;
        target.pointer = null;
        target.tabView = null;
        target.llContent = null;
        target.tvAdviceResult = null;
        target.tvAdviceBuy = null;
        target.tvAdviceWait = null;
        target.tvAdviceSell = null;
        target.tvTecResult = null;
        target.tvTecBuy = null;
        target.tvTecWait = null;
        target.tvTecSell = null;
        target.tvAvgResult = null;
        target.tvAvgBuy = null;
        target.tvAvgWait = null;
        target.tvAvgSell = null;
        target.tvUpdateTime = null;
        target.tvIcon = null;
        // Detaching the listener drops the button's hold on the anonymous class and, through it,
        // on the fragment. It must use the stored view because btnFailure has already been nulled
        // above.
        this.failureButtonView.setOnClickListener(null);
        this.failureButtonView = null;
    }
}
