/*
 * Connects MessageDetailMsgActivity's view fields to the views of its content layout and wires two
 * clicks, the failure panel's retry button and the title bar's left icon, to onClickBack. The
 * constructor looks up each view by id and stores it on the target. unbind reverses this: it
 * clears the fields and removes the two listeners, whose views it keeps references to for that
 * purpose.
 */
package org.veltarel.finance.active.message;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.message.R;

/**
 * binding view
 *
 */
public class MessageDetailMsgActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target means the bindings are already cleared.
     */
    private MessageDetailMsgActivity target;
    /**
     * Kept only so that unbind can detach the click listener.
     */
    private View btnNetworkFailureView;
    private View backView;

    public MessageDetailMsgActivity_ViewBinding(MessageDetailMsgActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field description when the view is missing
        // from the layout.
        target.tvCTitle = Utils.findRequiredViewAsType(source, R.id.tv_ctitle, "field 'tvCTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_title'", TextView.class);
        target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        // One lookup serves both the field and the click method, so the description names both of
        // them.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClickBack'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        btnNetworkFailureView = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives right after the
        // first one, so a fast double tap calls onClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
        target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
    }

    @Override
    public void unbind() {
        MessageDetailMsgActivity target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before anything else, so any later call sees null and throws.
        this.target = null;


        // After these fields become null, the activity's handler skips its view updates.
        target.tvCTitle = null;
        target.tvTime = null;
        target.tvContent = null;
        target.tv_title = null;
        target.llyt_loading = null;
        target.llyNetWork = null;
        target.btnNetWork = null;
        target.ivNetWork = null;


        // Detaching the listeners stops the views from calling back into an activity whose fields
        // are gone.
        btnNetworkFailureView.setOnClickListener(null);
        btnNetworkFailureView = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
