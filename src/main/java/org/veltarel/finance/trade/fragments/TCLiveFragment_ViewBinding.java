/*
 * Binds TCLiveFragment's annotated view fields from the inflated layout and sends clicks on the
 * retry button to OnClickLister. unbind must be called exactly once; it releases the fields and
 * detaches the listener.
 */
package org.veltarel.finance.trade.fragments;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TCLiveFragment_ViewBinding<T extends TCLiveFragment> implements Unbinder {
    protected T target;

    private View sourceView;

    /**
     * Each lookup is required, so a layout that lacks one of these ids fails when the binding is
     * built.
     */
    public TCLiveFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.nested_network_failure, "field 'llyNetWork'", NestedScrollView.class);
        // The button view is kept in sourceView so that unbind can remove the click listener
        // later.
        sourceView = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'OnClickLister'");
        target.btnNetWork = Utils.castView(sourceView, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        // The debouncing listener drops rapid repeat taps, so a double tap on retry starts only
        // one reload.
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLister(v);
            }
        });
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llyloading = null;
        target.llyNetWork = null;
        target.btnNetWork = null;
        target.tvNetWork = null;
        target.ivNetWor = null;


        sourceView.setOnClickListener(null);
        sourceView = null;

        this.target = null;
    }

}
