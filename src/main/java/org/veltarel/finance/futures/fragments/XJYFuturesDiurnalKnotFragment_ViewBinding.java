/*
 * Connects the daily settlement fragment's fields and click handler to its inflated layout, and
 * disconnects them again. Every view is found by ID, and a missing view or one of the wrong type
 * makes the constructor throw with the field description. The three clickable views are the retry
 * button, the confirm button and the left toolbar icon. Each one is both a field and a click
 * target, so it is found once, cast to its field type, and given a listener. Each listener
 * forwards to onClick, which tells the views apart by ID. References to those three views are kept
 * here so unbind can remove the listeners. unbind then nulls every bound field and can run only
 * once. The date picker is bound without a listener here, because the fragment sets its callback
 * in initViews.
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

public class XJYFuturesDiurnalKnotFragment_ViewBinding implements Unbinder {
    private XJYFuturesDiurnalKnotFragment target;

    /**
     * Clickable views whose listeners unbind must remove.
     */
    private View networkFailureView;
    private View confirmView;
    private View leftIconView;

    public XJYFuturesDiurnalKnotFragment_ViewBinding(final XJYFuturesDiurnalKnotFragment target, View source) {
        this.target = target;

        View view;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // The view is looked up without a type first because the same instance also needs a click
        // listener; castView then checks its type for the field.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        networkFailureView = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable runnable on the
        // main thread has run, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.scroll_contentView = Utils.findRequiredViewAsType(source, R.id.scroll_contentView, "field 'scroll_contentView'", HorizontalScrollView.class);
        // The confirm button is bound the same way, so confirmations are debounced as well.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_select = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'll_select'", LinearLayout.class);
        // Bound as a TextView, which matches the field type in the fragment.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "field 'iv_left' and method 'onClick'");
        target.iv_left = Utils.castView(view, R.id.public_tb_tv_icon1_left, "field 'iv_left'", TextView.class);
        leftIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound last and with no listener.
        target.singleDatePickerLayout = Utils.findRequiredViewAsType(source, R.id.single_date_picker, "field 'singleDatePickerLayout'", SingleDatePickerLayout.class);
    }

    @Override
    public void unbind() {
        XJYFuturesDiurnalKnotFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views; any later use of them
        // in the fragment would hit null.
        target.tvContent = null;
        target.loadingView = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.scroll_contentView = null;
        target.btnConfirm = null;
        target.ll_select = null;
        target.iv_left = null;
        target.singleDatePickerLayout = null;

        // The listeners are removed so these views no longer hold a lambda that refers to the
        // fragment.
        networkFailureView.setOnClickListener(null);
        networkFailureView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        leftIconView.setOnClickListener(null);
        leftIconView = null;

    }
}
