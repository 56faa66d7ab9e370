/*
 * Links the detail fragment to its inflated layout. The constructor finds each view by id, stores
 * it in the fragment's fields, and attaches click listeners that forward to the fragment's
 * onClick. unbind reverses this, and a second call throws.
 */
package org.veltarel.finance.active.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;

public class TradeCircleDealDetailFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private TradeCircleDealDetailFragment target;

    /**
     * Kept only so unbind can remove their click listeners; the back and retry views are not
     * stored on the fragment.
     */
    private View appealView;
    private View retryView;
    private View backView;

    public TradeCircleDealDetailFragment_ViewBinding(final TradeCircleDealDetailFragment target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw if the id is missing from the layout or has the wrong
        // type, so a layout change breaks binding at once rather than later.
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.netErrorLayout = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'netErrorLayout'", LinearLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_appeal, "field 'tvAppeal' and method 'onClick'");
        target.tvAppeal = Utils.castView(view, R.id.tv_appeal, "field 'tvAppeal'", TextView.class);
        appealView = view;
        // The debouncing listener drops a rapid second click, so a double tap does not, for
        // example, start two retries or two web pages.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'onClick'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        TradeCircleDealDetailFragment target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from keeping destroyed views alive.
        target.llContent = null;
        target.netErrorLayout = null;
        target.loadingLayout = null;
        target.tvAppeal = null;
        target.tvReason = null;
        target.tvTime = null;
        target.tvMsg = null;

        // Removing the listeners drops the views' references back to the fragment through the
        // anonymous listener classes.
        appealView.setOnClickListener(null);
        appealView = null;
        retryView.setOnClickListener(null);
        retryView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
