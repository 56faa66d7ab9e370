/*
 * Assigns the fragment's listView and datePickerLayout from the inflated view tree, and clears
 * them again on unbind. The lookups fail if either required view is missing or has the wrong type.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class ZDFuturesQueryHistoryDelegateFragment_ViewBinding implements Unbinder {
    private ZDFuturesQueryHistoryDelegateFragment target;

    public ZDFuturesQueryHistoryDelegateFragment_ViewBinding(ZDFuturesQueryHistoryDelegateFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
        target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    }

    @Override
    public void unbind() {
        ZDFuturesQueryHistoryDelegateFragment target = this.target;
        // A second unbind throws, since the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.datePickerLayout = null;
    }
}
