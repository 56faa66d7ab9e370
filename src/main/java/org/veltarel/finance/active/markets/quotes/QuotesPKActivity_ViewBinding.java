/*
 * Binds a QuotesPKActivity to its layout. The constructor looks up ten required views by id, casts
 * each to its declared type and stores it in the activity's field, and unbind sets those same
 * fields back to null. No click listeners are attached here, so unbind only clears references. A
 * missing id or a view of the wrong type makes the lookup fail with a message naming the field.
 */
package org.veltarel.finance.active.markets.quotes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.view.IFLinearLayout;

public class QuotesPKActivity_ViewBinding<T extends QuotesPKActivity> implements Unbinder {
    protected T target;

    public QuotesPKActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.rv_pk = Utils.findRequiredViewAsType(source, R.id.rv_pk, "field 'rv_pk'", RecyclerView.class);
        target.chart_pk = Utils.findRequiredViewAsType(source, R.id.chart_pk, "field 'chart_pk'", LineChart.class);
        target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
        target.failureLayout = Utils.findRequiredViewAsType(source, R.id.nfl_loading, "field 'failureLayout'", NetworkFailureLayout.class);
        target.flChart = Utils.findRequiredViewAsType(source, R.id.fl_chart, "field 'flChart'", FrameLayout.class);
        // Bound as the app's IFLinearLayout, so the layout must use that type at this id.
        target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", IFLinearLayout.class);
        // The back view is only bound as a field; any click handling must be set by the activity.
        target.tb_iv_left = Utils.findRequiredViewAsType(source, R.id.public_tb_iv_left, "field 'tb_iv_left'", ImageView.class);
        target.btn_network_failure = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btn_network_failure'", Button.class);
        target.gross_view = Utils.findRequiredViewAsType(source, R.id.gross_view, "field 'gross_view'", GrossView.class);
        target.flash_view = Utils.findRequiredViewAsType(source, R.id.flash_view, "field 'flash_view'", FlashView.class);
    }

    @Override
    public void unbind() {
        QuotesPKActivity target = this.target;
        if(target == null)throw new IllegalStateException("Bindings already cleared.");
        target.rv_pk = null;
        target.chart_pk = null;
        target.lly_network_failure = null;
        target.failureLayout = null;
        target.flChart = null;
        target.llyt_loading = null;
        target.tb_iv_left = null;
        target.btn_network_failure = null;
        target.gross_view = null;
        target.flash_view = null;
        // Clearing target last is what makes a second unbind call hit the guard and throw.
        this.target = null;
    }
}
