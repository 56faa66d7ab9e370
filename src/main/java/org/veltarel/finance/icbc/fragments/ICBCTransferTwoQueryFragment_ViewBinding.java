/*
 * Binds the query fragment's list, failure-page and loading views from an inflated layout and
 * clears them on unbind. The constructor fills each field from its id in source. unbind nulls them
 * and can run only once.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;

public class ICBCTransferTwoQueryFragment_ViewBinding implements Unbinder {
    private ICBCTransferTwoQueryFragment target;

    /**
     * Utils.findRequiredViewAsType throws when an id is absent or its view has the wrong type, so
     * the layout must contain all seven views.
     */
    public ICBCTransferTwoQueryFragment_ViewBinding(ICBCTransferTwoQueryFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.btn_query = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btn_query'", Button.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    }

    @Override
    public void unbind() {
        ICBCTransferTwoQueryFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.llyNetWork = null;
        target.btnNetWork = null;
        target.tvNetWork = null;
        target.llyloading = null;
        target.btn_query = null;
        target.ivNetWor = null;
    }
}
