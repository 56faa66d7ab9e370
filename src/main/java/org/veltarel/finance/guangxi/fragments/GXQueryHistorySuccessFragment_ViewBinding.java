/*
 * Binds GXQueryHistorySuccessFragment's listView and datePickerLayout from the inflated view and
 * clears them again on unbind.
 */
package org.veltarel.finance.guangxi.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class GXQueryHistorySuccessFragment_ViewBinding implements Unbinder {

    private GXQueryHistorySuccessFragment target;

    /**
     * findRequiredViewAsType throws if either id is missing from source or has another type, so
     * the layout must contain both.
     */
    public GXQueryHistorySuccessFragment_ViewBinding(GXQueryHistorySuccessFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'",
                CustomListViewCircle.class);

        target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'",
                DatePickerLayout.class);
    }

    @Override
    public void unbind() {
        GXQueryHistorySuccessFragment target = this.target;
        // A second unbind throws, because target is dropped on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;

        target.datePickerLayout = null;
    }
}
