/*
 * Looks up the subscription-room screen's views inside a source view and stores them in the
 * activity's fields. Clicks on the retry button, the notice row and the left title icon all go to
 * the activity's click(View). The three clicked views are also kept here so that unbind can detach
 * their listeners. unbind then nulls every field it set, and calling it a second time throws.
 */
package com.veltarel.live.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.live.R;

import org.ellalix.widget.pulltorefresh.PullToRefreshListView;

public class LivingMySubscritionRoomActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; a null here means the bindings were already
     * released.
     */
    private LivingMySubscritionRoomActivity target;

    /**
     * Held only so that unbind can remove the listener installed on this view.
     */
    private View viewBtnNetWork;
    private View viewRlNotice;
    private View viewTitleLeft;

    public LivingMySubscritionRoomActivity_ViewBinding(final LivingMySubscritionRoomActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error message.
        target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.clv_living_room, "field 'pullToRefreshListView'", PullToRefreshListView.class);
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        // One lookup serves both the field and the click handler, so castView checks the type of
        // that same view.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        viewBtnNetWork = view;
        // DebouncingOnClickListener drops a click that comes too soon after another, then calls
        // doClick. All three handlers reach the same target.click, so that method must branch on
        // the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tbTvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tbTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_subscription_notice, "field 'rlNotice' and method 'click'");
        target.rlNotice = Utils.castView(view, R.id.rl_subscription_notice, "field 'rlNotice'", RelativeLayout.class);
        viewRlNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The left title icon gets a click listener but no field on the activity.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        viewTitleLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        LivingMySubscritionRoomActivity target = this.target;
        // Guards against a second unbind; target is copied to a local first so the field can be
        // nulled before the activity's fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullToRefreshListView = null;
        target.llyloading = null;
        target.llyNetWork = null;
        target.btnNetWork = null;
        target.tvNetWork = null;
        target.ivNetWor = null;
        target.tbTvTitle = null;
        target.rlNotice = null;

        // Removing the listeners drops the anonymous handlers, and with them their reference to
        // the activity.
        viewBtnNetWork.setOnClickListener(null);
        viewBtnNetWork = null;
        viewRlNotice.setOnClickListener(null);
        viewRlNotice = null;
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;
    }
}
