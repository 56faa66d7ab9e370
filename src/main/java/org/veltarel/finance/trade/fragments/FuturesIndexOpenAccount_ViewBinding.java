/*
 * ButterKnife binding for the open-account fragment. The constructor looks up the background image
 * and stores it in target.ivBg. It sends clicks on the open button through a debouncing listener
 * to target.onClick and keeps the button so unbind can detach that listener. unbind clears the
 * references and throws if it is called a second time.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

/**
 * 期货首页去开户
 */

public class FuturesIndexOpenAccount_ViewBinding<T extends FuturesIndexOpenAccount> implements Unbinder {
    protected T target;

    private View openButton;


    public FuturesIndexOpenAccount_ViewBinding(final T target, View source) {
        this.target = target;

        target.ivBg = Utils.findRequiredViewAsType(source, R.id.b71, "field 'ivBg'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.bge, "method 'onClick'");
        openButton = view;
        // The debouncing listener drops repeat taps that come in too quickly, so the login and
        // phone checks do not run twice for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivBg = null;

        openButton.setOnClickListener(null);
        openButton = null;

        this.target = null;
    }
}
