/*
 * Looks up the fragment's listView and datePickerLayout in the inflated view by id, failing if
 * either is missing or of another type, and clears both fields again on unbind.
 */
package org.veltarel.finance.simulation.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;
import org.veltarel.finance.view.datepicker.DatePickerLayout;

public class SLQueryHistoryDelegateFragment_ViewBinding implements Unbinder {

    private SLQueryHistoryDelegateFragment fragment;

    public SLQueryHistoryDelegateFragment_ViewBinding(SLQueryHistoryDelegateFragment fragment, View source) {
        this.fragment = fragment;
        fragment.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
        fragment.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    }

    /**
     * A second unbind throws, since the fragment reference is nulled on the first call before the
     * fields are cleared.
     */
    @Override
    public void unbind() {
        SLQueryHistoryDelegateFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        fragment.listView = null;
        fragment.datePickerLayout = null;
    }

}
