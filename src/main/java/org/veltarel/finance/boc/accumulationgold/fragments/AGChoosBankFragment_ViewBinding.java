/*
 * Binds the bank-choosing fragment's list, loading layer and error layout, and sends the toolbar
 * back icon's clicks to onClick through a debouncing listener. unbind clears those three fields
 * and detaches the back listener, and it throws if called twice.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;

public class AGChoosBankFragment_ViewBinding implements Unbinder {
    private AGChoosBankFragment target;

    /**
     * The back icon has no field on the target; it is kept only so unbind can detach its listener.
     */
    private View backView;

    public AGChoosBankFragment_ViewBinding(final AGChoosBankFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the requested
        // class.
        target.lv_bankList = Utils.findRequiredViewAsType(source, R.id.lv_bank_list, "field 'lv_bankList'", ListView.class);
        target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", BOCErrorResultLayout.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AGChoosBankFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a repeated unbind hits the null check and throws.
        this.target = null;

        target.lv_bankList = null;
        target.llyt_loading = null;
        target.errorLayout = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
