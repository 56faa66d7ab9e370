/*
 * Connects TradeCircleShieldFragment's six @BindView fields to views in a layout and clears them
 * again on unbind. The constructor looks up each view by id inside source and assigns it to the
 * matching package-visible field of the target. unbind sets those fields to null and then drops
 * the target.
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
import org.ellalix.widget.CustomListViewCircle;

public class TradeCircleShieldFragment_ViewBinding<T extends TradeCircleShieldFragment> implements Unbinder {
    protected T target;

    public TradeCircleShieldFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // source or the view has a different type.
        target.listViewCircle = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'listViewCircle'", CustomListViewCircle.class);
        target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call sets target to null only at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listViewCircle = null;
        target.layout_loading = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;

        this.target = null;
    }
}
