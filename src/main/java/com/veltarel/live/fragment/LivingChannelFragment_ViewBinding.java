/*
 * Binds LivingChannelFragment's six view fields to views in a given layout root and clears them
 * again. The constructor looks up each view by resource id and casts it to the field's type.
 * unbind sets every field to null and releases the fragment, so a second unbind throws.
 */
package com.veltarel.live.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.live.R;

import org.ellalix.widget.CustomListView;

public class LivingChannelFragment_ViewBinding implements Unbinder {
    private LivingChannelFragment target;

    public LivingChannelFragment_ViewBinding(LivingChannelFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view has another type, so
        // all six views must exist in it.
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.clv_living_channel, "field 'pullToRefreshListView'", CustomListView.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    }

    @Override
    public void unbind() {
        LivingChannelFragment target = this.target;
        // target doubles as the bound flag: it is nulled before the fields, so a repeat call fails
        // at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llyloading = null;
        target.pullToRefreshListView = null;
        target.llyNetWork = null;
        target.btnNetWork = null;
        target.tvNetWork = null;
        target.ivNetWor = null;
    }
}
