/*
 * Assigns StopLossNodataFragment's four failure-panel views by id and type, and unbind nulls them
 * again. It registers no listeners, so the button is bound only as a field. A second unbind call
 * throws because target is cleared first.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class StopLossNodataFragment_ViewBinding implements Unbinder {
    private StopLossNodataFragment target;

    public StopLossNodataFragment_ViewBinding(StopLossNodataFragment target, View source) {
        this.target = target;
        target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
        // The ImageView at iv_network_failure lands in ttv_network_failure. The field name and the
        // id differ, so search by id when changing the layout.
        target.ttv_network_failure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttv_network_failure'", ImageView.class);
        target.tv_network_failure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tv_network_failure'", TextView.class);
        target.btn_network_failure = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btn_network_failure'", Button.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        StopLossNodataFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.lly_network_failure = null;
        target.ttv_network_failure = null;
        target.tv_network_failure = null;
        target.btn_network_failure = null;
    }
}
