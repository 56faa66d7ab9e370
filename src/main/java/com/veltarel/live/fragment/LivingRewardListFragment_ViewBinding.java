/*
 * Binds the fragment's six view fields to views looked up by id in the inflated layout, and clears
 * them on unbind. findRequiredViewAsType throws when a view is missing or of the wrong type, with
 * the quoted field name in the message.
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

public class LivingRewardListFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, so a second unbind throws instead of clearing twice.
     */
    private LivingRewardListFragment target;

    public LivingRewardListFragment_ViewBinding(LivingRewardListFragment target, View source) {
        this.target = target;

        target.llyloading = Utils.findRequiredViewAsType(source, R.id
                .llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id
                .clv_living_reward_list, "field 'pullToRefreshListView'", CustomListView.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id
                .lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id
                .btn_network_failure, "field 'btnNetWork'", Button.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id
                .tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id
                .iv_network_failure, "field 'ivNetWor'", ImageView.class);

    }

    @Override
    public void unbind() {
        LivingRewardListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields, and the fragment's view references are nulled, so
        // it holds no views after unbind.
        this.target = null;

        target.llyloading = null;
        target.pullToRefreshListView = null;
        target.llyNetWork = null;
        target.btnNetWork = null;
        target.tvNetWork = null;
        target.ivNetWor = null;
    }
}
