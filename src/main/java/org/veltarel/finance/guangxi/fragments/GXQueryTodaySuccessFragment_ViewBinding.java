/*
 * Binds GXQueryTodaySuccessFragment's listView to the contentView list of the inflated layout and
 * releases it on unbind.
 */
package org.veltarel.finance.guangxi.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class GXQueryTodaySuccessFragment_ViewBinding implements Unbinder {

    private GXQueryTodaySuccessFragment target;

    public GXQueryTodaySuccessFragment_ViewBinding(GXQueryTodaySuccessFragment target, View source) {
        this.target = target;

        // Throws if contentView is absent or is not a CustomListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'",
                CustomListView.class);
    }

    @Override
    public void unbind() {
        GXQueryTodaySuccessFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
