/*
 * Connects TradeCircleTalkFragment's four failure-panel fields to views under source and clears
 * them on unbind. Each lookup requires the id to exist with the given view type, and unbind sets
 * the fields to null before dropping the target.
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

public class TradeCircleTalkFragment_ViewBinding<T extends TradeCircleTalkFragment> implements Unbinder {
    protected T target;

    public TradeCircleTalkFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.llyNetworkfail = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetworkfail'", LinearLayout.class);
        target.tvNetworkfial = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkfial'", TextView.class);
        target.ttvNetworkfail = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttvNetworkfail'", ImageView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llyNetworkfail = null;
        target.tvNetworkfial = null;
        target.ttvNetworkfail = null;
        target.btnNetWork = null;

        this.target = null;
    }
}
