/*
 * Binds the seven view fields of LivingPreVideoFragment by id from the inflated root, each
 * required and checked against its field type, and clears them again on unbind.
 */
package com.veltarel.live.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.live.R;

import org.ellalix.widget.CustomListView;
import org.ellalix.widget.LoadingLayout;

public class LivingPreVideoFragment_ViewBinding implements Unbinder {
    private LivingPreVideoFragment target;

    public LivingPreVideoFragment_ViewBinding(LivingPreVideoFragment target, View source) {
        this.target = target;

        // Throws, quoting the field description, when the id is missing or the view has another
        // type.
        target.mPtrPreVideo = Utils.findRequiredViewAsType(source, R.id.ptr_pre_video, "field 'mPtrPreVideo'", CustomListView.class);
        target.mLlytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'mLlytLoading'", LoadingLayout.class);
        target.mRlyRootLayout = Utils.findRequiredViewAsType(source, R.id.rly_root_layout, "field 'mRlyRootLayout'", RelativeLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    }

    @Override
    public void unbind() {
        LivingPreVideoFragment target = this.target;
        // A second unbind throws because target is cleared on the first call; the fields are then
        // nulled so the fragment drops its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPtrPreVideo = null;
        target.mLlytLoading = null;
        target.mRlyRootLayout = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
    }
}
