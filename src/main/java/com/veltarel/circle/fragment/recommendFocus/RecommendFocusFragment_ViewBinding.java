/*
 * Binds the follow-list fragment's loading layout, failure panel and list to its fields. It routes
 * clicks on the failure button and on the title's left icon to the fragment's onClick. Lookups
 * throw at bind time when a view is missing or of the wrong class. unbind may run once; it clears
 * the fields and detaches both click listeners, so the views no longer reach the fragment.
 */
package com.veltarel.circle.fragment.recommendFocus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.circle.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class RecommendFocusFragment_ViewBinding implements Unbinder {

    private RecommendFocusFragment target;

    /**
     * Kept so unbind can remove the listeners set here; the left icon has no field in the
     * fragment, so this is the only reference to it.
     */
    private View networkFailureButtonView;
    private View icon1LeftView;

    public RecommendFocusFragment_ViewBinding(final RecommendFocusFragment target, View source) {
        this.target = target;

        target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LoadingLayout.class);
        target.llyNetWorkFailure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWorkFailure'", LinearLayout.class);
        target.ivNetWorkFailure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWorkFailure'", ImageView.class);
        target.tvNetworkFailure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkFailure'", TextView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", PullToRefreshRecycleView.class);
        View btnNetWorkFailure = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWorkFailure' and method 'onClick'");
        target.btnNetWorkFailure = Utils.castView(btnNetWorkFailure, R.id.btn_network_failure, "field 'btnNetWorkFailure'", Button.class);
        networkFailureButtonView = btnNetWorkFailure;
        // The debounced listener ignores repeat clicks that arrive before it re-enables itself, so
        // a quick double tap on retry reaches onClick once.
        btnNetWorkFailure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View icon1Left = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        icon1LeftView = icon1Left;
        icon1Left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecommendFocusFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llytLoading = null;
        target.llyNetWorkFailure = null;
        target.ivNetWorkFailure = null;
        target.tvNetworkFailure = null;
        target.recycleView = null;
        target.btnNetWorkFailure = null;

        // Listeners are removed as well as fields, because a view that outlives the binding would
        // otherwise still call into the fragment.
        networkFailureButtonView.setOnClickListener(null);
        networkFailureButtonView = null;

        icon1LeftView.setOnClickListener(null);
        icon1LeftView = null;
    }
}
