/*
 * Looks up the six views of LivePersonListFragment in the inflated layout and stores them in its
 * fields, routes clicks on the retry button to the fragment's onClick, and on unbind clears those
 * fields and removes the click listener. Each lookup throws if its view is missing or has the
 * wrong type.
 */
package com.veltarel.me.fragment.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.me.R;

import org.ellalix.widget.LoadingLayout;

public class LivePersonListFragment_ViewBinding implements Unbinder {
    private LivePersonListFragment target;

    private View networkButtonView;

    public LivePersonListFragment_ViewBinding(final LivePersonListFragment target, View source) {
        this.target = target;

        target.refreshRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'refreshRecycleView'", RecyclerView.class);
        target.llyNetwork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetwork'", LinearLayout.class);

        // The button is looked up once as a plain View, cast for the btnNetError field and kept in
        // networkButtonView, so unbind can still reach it after the fragment's fields are cleared.
        View view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetError' and method 'onClick'");
        target.btnNetError = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetError'", Button.class);
        this.networkButtonView = view;

        // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetError'", TextView.class);
        target.ivnetError = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivnetError'", ImageView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
    }


    @Override
    public void unbind() {
        LivePersonListFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshRecycleView = null;
        target.llyNetwork = null;
        target.btnNetError = null;
        target.tvNetError = null;
        target.ivnetError = null;
        target.loadingLayout = null;

        // Removing the listener stops the button from holding the anonymous listener, which holds
        // the fragment.
        networkButtonView.setOnClickListener(null);
        networkButtonView = null;
    }
}
