/*
 * Finds the list and date picker views by id in the inflated layout and assigns them to the
 * fragment's fields, failing if either is missing or has the wrong type; unbind clears both fields
 * again.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class PFQueryHistoryDelegateFragment_ViewBinding implements Unbinder {
    private PFQueryHistoryDelegateFragment target;

    public PFQueryHistoryDelegateFragment_ViewBinding(PFQueryHistoryDelegateFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
        target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    }

    @Override
    public void unbind() {
        PFQueryHistoryDelegateFragment target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.datePickerLayout = null;
    }
}
