/*
 * Connects the fragment's two view fields to views found by id in the given root, failing if
 * either is missing or of the wrong type. unbind nulls both fields and forgets the fragment, so a
 * second call throws instead of clearing again.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ZDFuturesQueryHistorySuccessFragment_ViewBinding implements Unbinder {
    private ZDFuturesQueryHistorySuccessFragment target;

    public ZDFuturesQueryHistorySuccessFragment_ViewBinding(ZDFuturesQueryHistorySuccessFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
        target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    }

    @Override
    public void unbind() {
        ZDFuturesQueryHistorySuccessFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.datePickerLayout = null;
    }
}
