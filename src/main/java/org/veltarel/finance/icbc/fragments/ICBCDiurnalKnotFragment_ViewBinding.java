/*
 * Finds the views of the daily-statement fragment's layout by id, stores them in its fields and
 * sends retry-button clicks to its onClick. unbind undoes this once, by setting the fields to null
 * and removing the click listener; a second call throws.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

public class ICBCDiurnalKnotFragment_ViewBinding implements Unbinder {
    private ICBCDiurnalKnotFragment target;

    /**
     * The button is kept here as well so unbind can remove its listener after the fragment's field
     * has been cleared.
     */
    private View btnNetWorkView;

    public ICBCDiurnalKnotFragment_ViewBinding(final ICBCDiurnalKnotFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing from the layout or the view has
        // another type, so a layout change shows up at bind time.
        target.lvKnot = Utils.findRequiredViewAsType(source, R.id.lv_knot, "field 'lvKnot'", PullToRefreshRecycleView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        btnNetWorkView = view;
        // The debouncing listener drops repeated taps that come in before the previous click has
        // been released.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_select = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'll_select'", LinearLayout.class);
        target.singleDatePickerLayout = Utils.findRequiredViewAsType(source,
                R.id.single_date_picker, "field 'singleDatePickerLayout'", SingleDatePickerLayout.class);
    }

    @Override
    public void unbind() {
        ICBCDiurnalKnotFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvKnot = null;
        target.loadingView = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.ll_select = null;
        target.singleDatePickerLayout = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        btnNetWorkView.setOnClickListener(null);
        btnNetWorkView = null;
    }
}
