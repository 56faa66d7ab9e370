/*
 * Connects the subscription activity's view fields and click handler to its inflated layout in
 * place of findViewById calls. The constructor looks up each required view in the source view and
 * assigns it to the matching activity field. It also wraps three clickable views in debouncing
 * listeners that all forward to the activity's click method. unbind nulls those fields, detaches
 * the listeners and may be called once only.
 */
package org.veltarel.finance.active.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;

/**
 * 我的订阅界面的绑定类
 */

//替代findViewById操作
public class LivingMySubscritionRoomActivity_ViewBinding<T extends LivingMySubscritionRoomActivity> implements Unbinder {
    /**
     * Null after unbind; a second unbind call sees this and throws.
     */
    protected T target;

    /**
     * Kept so that unbind can detach their listeners. The title-left view has no matching field on
     * the activity and is held only here.
     */
    private View viewNetworkFailure;
    private View viewSubscriptionNotice;
    private View viewTitleLeft;

    public LivingMySubscritionRoomActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The quoted description is used in the error when the view is missing or has the wrong
        // type.
        target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.clv_living_room, "field 'pullToRefreshListView'", PullToRefreshListView.class);
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        // Found as a plain View first, so the same reference can receive both the field cast and
        // the click listener.
        viewNetworkFailure = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
        target.btnNetWork = Utils.castView(viewNetworkFailure, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        // The debouncing listener suppresses rapid repeat clicks before calling the activity's
        // click.
        this.viewNetworkFailure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tbTvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tbTvTitle'", TextView.class);
        viewSubscriptionNotice = Utils.findRequiredView(source, R.id.rl_subscription_notice, "field 'rlNotice' and method 'click'");
        target.rlNotice = Utils.castView(viewSubscriptionNotice, R.id.rl_subscription_notice, "field 'rlNotice'", RelativeLayout.class);
        this.viewSubscriptionNotice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Bound only as a click target; no activity field receives it.
        viewTitleLeft = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'click'");
        this.viewTitleLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pullToRefreshListView = null;
        target.llyloading = null;
        target.llyNetWork = null;
        target.btnNetWork = null;
        target.tvNetWork = null;
        target.ivNetWor = null;
        target.tbTvTitle = null;
        target.rlNotice = null;

        // Detaching the listeners stops these views from holding the activity through the
        // anonymous listener classes.
        viewNetworkFailure.setOnClickListener(null);
        viewNetworkFailure = null;
        viewSubscriptionNotice.setOnClickListener(null);
        viewSubscriptionNotice = null;
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;

        this.target = null;
    }
}
