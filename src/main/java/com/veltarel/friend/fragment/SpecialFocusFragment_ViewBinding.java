/*
 * Binds the fragment's view fields to views in its layout by id, and routes clicks on the add
 * entry and on the title bar's left icon to SpecialFocusFragment.onClick through debouncing
 * listeners. unbind reverses this by nulling the fields and removing both listeners, and it may
 * run only once.
 */
package com.veltarel.friend.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class SpecialFocusFragment_ViewBinding implements Unbinder {
    private SpecialFocusFragment target;

    /**
     * Kept so unbind can remove the click listeners set on these two views.
     */
    private View addSpecialView;
    private View titleLeftView;

    public SpecialFocusFragment_ViewBinding(final SpecialFocusFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the layout lacks the id or the view has another type,
        // so the layout must contain every bound view.
        target.recycleView = Utils.findRequiredViewAsType(source, com.veltarel.friend.R.id.recycleView, "field 'recycleView'", PullToRefreshRecycleView.class);
        target.netFailLayout = Utils.findRequiredViewAsType(source, com.veltarel.friend.R.id.netFailLayout, "field 'netFailLayout'", NetworkFailureLayout.class);
        // This view is both a field and a click source, so it is looked up once, then cast into
        // the field and wired for clicks.
        view = Utils.findRequiredView(source, com.veltarel.friend.R.id.ll_add_special, "field 'llSpecial' and method 'onClick'");
        target.llSpecial = Utils.castView(view, com.veltarel.friend.R.id.ll_add_special, "field 'llSpecial'", LinearLayout.class);
        addSpecialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llyNetWork = Utils.findRequiredViewAsType(source, com.veltarel.friend.R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, com.veltarel.friend.R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, com.veltarel.friend.R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, com.veltarel.friend.R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        target.loading = Utils.findRequiredViewAsType(source, com.veltarel.friend.R.id.llyt_loading, "field 'loading'", LinearLayout.class);
        // The title icon is wired for clicks only and is not stored in any field of the fragment.
        view = Utils.findRequiredView(source, com.veltarel.friend.R.id.public_tb_tv_icon1_left, "method 'onClick'");
        titleLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SpecialFocusFragment target = this.target;
        // Because target is cleared right after, any later unbind call fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleView = null;
        target.netFailLayout = null;
        target.llSpecial = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.loading = null;

        addSpecialView.setOnClickListener(null);
        addSpecialView = null;
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
    }
}
