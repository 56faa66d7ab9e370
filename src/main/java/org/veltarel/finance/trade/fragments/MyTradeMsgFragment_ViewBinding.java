/*
 * Butter Knife binding for MyTradeMsgFragment. The constructor assigns the list, empty-state and
 * network-failure views to the fragment's fields, and wires the left title icon, the connect
 * button and the network-failure button to its single onClickListener method. The three clickable
 * views are kept in fields so unbind can detach their listeners. unbind may run once; a second
 * call throws IllegalStateException.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;

public class MyTradeMsgFragment_ViewBinding implements Unbinder {

    private MyTradeMsgFragment target;
    private View leftIconView;
    private View connButton;
    private View networkFailureButton;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is absent from source or has
     * the wrong type, so the layout must contain all seven views.
     */
    public MyTradeMsgFragment_ViewBinding(final MyTradeMsgFragment target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_mytrade_exchange, "field 'listView'", PullToRefreshListView.class);
        target.llyNull = Utils.findRequiredViewAsType(source, R.id.llyt_null, "field 'llyNull'", LinearLayout.class);
        target.llytNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llytNetWork'", LinearLayout.class);
        target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClickListener'");
        this.leftIconView = view;
        // DebouncingOnClickListener drops rapid repeat clicks; onClickListener receives the
        // clicked view and can tell the three sources apart by it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_conn, "method 'onClickListener'");
        this.connButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'onClickListener'");
        this.networkFailureButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyTradeMsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.llyNull = null;
        target.llytNetWork = null;
        target.ivNetWork = null;

        // Clearing the listeners stops the views from holding the fragment through the anonymous
        // listeners after unbind.
        this.leftIconView.setOnClickListener(null);
        this.leftIconView = null;
        this.connButton.setOnClickListener(null);
        this.connButton = null;
        this.networkFailureButton.setOnClickListener(null);
        this.networkFailureButton = null;
    }
}
