/*
 * Connects ZDFuturesDiurnalKnotFragment's view fields to views in an already inflated layout and
 * sends taps on its two buttons to the fragment's onClick. The constructor looks up each id in
 * source and assigns it to the matching field, wrapping button clicks in ButterKnife's debouncing
 * listener. unbind reverses this: it clears every assigned field and detaches both listeners.
 * unbind may run only once per binding.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

public class ZDFuturesDiurnalKnotFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null; that null is how a second unbind is detected.
     */
    private ZDFuturesDiurnalKnotFragment target;

    /**
     * The button views are kept apart from the fragment's Button fields so unbind can still detach
     * their listeners after those fields are nulled.
     */
    private View btnNetWorkView;
    private View btnConfirmView;

    public ZDFuturesDiurnalKnotFragment_ViewBinding(final ZDFuturesDiurnalKnotFragment target, View source) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // Looked up as a plain View first so one reference can be cast into btnNetWork and also
        // receive the listener; a missing id or wrong type throws with the quoted description.
        View view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        btnNetWorkView = view;
        // Both buttons forward to the same target.onClick, so the fragment must tell them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.scroll_contentView = Utils.findRequiredViewAsType(source, R.id.scroll_contentView, "field 'scroll_contentView'", HorizontalScrollView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.singleDatePickerLayout = Utils.findRequiredViewAsType(source, R.id.single_date_picker, "field 'singleDatePickerLayout'", SingleDatePickerLayout.class);
    }

    @Override
    public void unbind() {
        ZDFuturesDiurnalKnotFragment target = this.target;
        // Guards against a repeat call; target is cleared next, so the second unbind always
        // reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.loadingView = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.scroll_contentView = null;
        target.btnConfirm = null;
        target.singleDatePickerLayout = null;

        // Listeners are removed only after the fragment fields are cleared, using the references
        // saved in the constructor.
        btnNetWorkView.setOnClickListener(null);
        btnNetWorkView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
