/*
 * Binds the query fragment's tab strip and pager to views in the inflated layout. Taps on the back
 * icon go through a debouncing listener to the fragment's click method. unbind clears both fields
 * and detaches that listener, and may run only once.
 */
package org.veltarel.finance.futures.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class ZDFuturesHomeQueryFragment_ViewBinding implements Unbinder {
    private ZDFuturesHomeQueryFragment target;

    private View backView;

    public ZDFuturesHomeQueryFragment_ViewBinding(final ZDFuturesHomeQueryFragment target, View source) {
        this.target = target;

        target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", GKDTabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        // The back icon has no field on the fragment, so only this binding holds a reference, and
        // unbind uses it to detach the listener.
        View view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        ZDFuturesHomeQueryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segment_button = null;
        target.pager = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
