/*
 * Wires click handling for DebugSettingActivity's title-bar view, which finishes the activity, and
 * its eight setting rows. The constructor looks up each required view in source, keeps it in a
 * field, and attaches a debouncing listener that forwards to the activity's onClick. unbind later
 * removes those listeners and drops every reference. The activity stores this object as its
 * Unbinder and must unbind it exactly once.
 */
package org.veltarel.finance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DebugSettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private DebugSettingActivity target;

    /**
     * Each view is kept only so that unbind can remove its listener.
     */
    private View backView;

    private View loginOutView;

    private View cacheUrlView;

    private View resetTraceView;

    private View clearTraceView;

    private View setTagView;

    private View tempFunctionView;

    private View deviceMsgView;

    private View authFingerView;

    public DebugSettingActivity_ViewBinding(DebugSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the text is the description
        // used in that error.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, which
        // passes the view on so that onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_login_out, "method 'onClick'");
        loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_cache_url, "method 'onClick'");
        cacheUrlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Reset is looked up before clear here, while the annotation lists them the other way
        // round; the order does not change which case handles each view.
        view = Utils.findRequiredView(source, R.id.fm_reset_trace, "method 'onClick'");
        resetTraceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_clear_trace, "method 'onClick'");
        clearTraceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_set_tag, "method 'onClick'");
        setTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_temp_function, "method 'onClick'");
        tempFunctionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_device_msg, "method 'onClick'");
        deviceMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_auth_finger, "method 'onClick'");
        authFingerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call fails here instead of passing silently, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Setting each listener to null drops the forwarding objects, which hold the activity,
        // from the views.
        backView.setOnClickListener(null);
        backView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        cacheUrlView.setOnClickListener(null);
        cacheUrlView = null;
        resetTraceView.setOnClickListener(null);
        resetTraceView = null;
        clearTraceView.setOnClickListener(null);
        clearTraceView = null;
        setTagView.setOnClickListener(null);
        setTagView = null;
        tempFunctionView.setOnClickListener(null);
        tempFunctionView = null;
        deviceMsgView.setOnClickListener(null);
        deviceMsgView = null;
        authFingerView.setOnClickListener(null);
        authFingerView = null;

    }
}
