/*
 * Looks up the views of MapListFragment's layout, stores them in its fields, and routes clicks on
 * the retry button and the two toolbar views to its onclick method; unbind reverses both steps and
 * may run only once.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.CustomListView;

public class MapListFragment_ViewBinding<T extends MapListFragment> implements Unbinder {

    /**
     * Non-null while bound; unbind clears it and uses null to reject a second call.
     */
    protected T target;

    /**
     * Views with click listeners are kept so unbind can detach those listeners.
     */
    private View networkButtonView;
    private View leftButtonView;
    private View rightButtonView;

    public MapListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.customListView = Utils.findRequiredViewAsType(source, R.id.clv_map, "field 'customListView'", CustomListView.class);
        target.llyLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyLoading'", LinearLayout.class);
        target.llytNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llytNetWork'", LinearLayout.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);

        // The retry button is looked up once and used both as the btnNetWork field and as a click
        // source.
        View networkView = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onclick'");
        target.btnNetWork = Utils.castView(networkView, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        this.networkButtonView = networkView;
        // Butterknife's debouncing listener ignores a second click that arrives before the first
        // has been handled.
        networkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });

        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        this.leftButtonView = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onclick'");
        leftButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });

        this.rightButtonView = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onclick'");
        rightButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.customListView = null;
        target.llyLoading = null;
        target.llytNetWork = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.ivNetWor = null;

        // Detaching the listeners stops these views from holding a reference to the fragment after
        // unbinding.
        this.networkButtonView.setOnClickListener(null);
        this.networkButtonView = null;
        this.leftButtonView.setOnClickListener(null);
        this.leftButtonView = null;
        this.rightButtonView.setOnClickListener(null);
        this.rightButtonView = null;
        this.target = null;
    }
}
