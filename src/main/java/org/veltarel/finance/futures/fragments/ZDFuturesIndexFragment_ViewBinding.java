/*
 * Connects the open-account and login texts in the index layout to the fragment's onClick through
 * debouncing listeners, and unbind detaches both. No fields on the fragment are assigned, so
 * unbind only clears this binding's own references.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ZDFuturesIndexFragment_ViewBinding implements Unbinder {

    private ZDFuturesIndexFragment target;
    /**
     * These are the only references to the two views; unbind uses them to remove the listeners.
     */
    private View openView;
    private View toLoginView;

    public ZDFuturesIndexFragment_ViewBinding(final ZDFuturesIndexFragment target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.tv_open, "method 'onClick'");
        openView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view =  Utils.findRequiredView(source, R.id.tv_tologin, "method 'onClick'");
        toLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Because target is cleared right after this check, a second unbind always finds it null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        openView.setOnClickListener(null);
        openView = null;

        toLoginView.setOnClickListener(null);
        toLoginView = null;

    }
}
