/*
 * Links the fragment's listView and datePickerLayout fields to views found by id in the inflated
 * layout. Butter Knife throws if either view is missing or of the wrong type. unbind sets both
 * fields and the stored target to null, so a second call throws IllegalStateException.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class PFQueryHistorySuccessFragment_ViewBinding implements Unbinder {
    private PFQueryHistorySuccessFragment target;

    public PFQueryHistorySuccessFragment_ViewBinding(PFQueryHistorySuccessFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView,"field 'listView'", CustomListViewCircle.class);
        target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout,"field 'datePickerLayout'", DatePickerLayout.class);
    }

    @Override
    public void unbind() {
        PFQueryHistorySuccessFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.datePickerLayout = null;
    }
}
