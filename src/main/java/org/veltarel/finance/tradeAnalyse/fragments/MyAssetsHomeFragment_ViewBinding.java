/*
 * Connects MyAssetsHomeFragment to its layout. The constructor looks up each required view, stores
 * it in the fragment's field and wires the three clickable views to the fragment's onclick. unbind
 * reverses this once, clearing the fields and detaching the listeners.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class MyAssetsHomeFragment_ViewBinding implements Unbinder {
    private MyAssetsHomeFragment target;

    private View viewIconLeft;
    private View viewIconRight;
    private View viewNetworkFailure;

    public MyAssetsHomeFragment_ViewBinding(final MyAssetsHomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type; the
        // description string names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // The failure button is both a field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onclick'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        viewNetworkFailure = view;
        // DebouncingOnClickListener drops a click that follows too closely after another, so quick
        // double taps reach onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onclick'");
        // The clickable views are kept so that unbind can detach their listeners.
        viewIconLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_right, "method 'onclick'");
        viewIconRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyAssetsHomeFragment instance = this.target;
        // A second unbind finds target already null and throws.
        if (instance == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            instance.mRecyclerView = null;
            instance.llLoading = null;
            instance.llyNetWork = null;
            instance.ivNetWork = null;
            instance.tvNetWork = null;
            instance.btnNetWork = null;
            // Removing the listeners drops their references to the fragment.
            viewNetworkFailure.setOnClickListener(null);
            viewNetworkFailure = null;

            viewIconLeft.setOnClickListener(null);
            viewIconLeft = null;

            viewIconRight.setOnClickListener(null);
            viewIconRight = null;
        }
    }
}
