/*
 * Binds the fragment's six view fields to views in the inflated layout by id, and sets them back
 * to null on unbind, following Butter Knife's Unbinder contract.
 */
package com.veltarel.circle.moduleme.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.circle.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class PersonalHomePageFragment_ViewBinding implements Unbinder {
    private PersonalHomePageFragment target;

    /**
     * findRequiredViewAsType throws an exception naming the field when a view is missing or has
     * another type, so binding fails unless the layout has all six ids.
     */
    public PersonalHomePageFragment_ViewBinding(PersonalHomePageFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.mLlytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'mLlytLoading'", LoadingLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.nested_network_failure, "field 'llyNetWork'", NestedScrollView.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);

    }

    /**
     * The first call clears target, so a second call throws. The fields are nulled so the fragment
     * no longer holds the views.
     */
    @Override
    public void unbind() {
        PersonalHomePageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLlytLoading = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
    }
}
