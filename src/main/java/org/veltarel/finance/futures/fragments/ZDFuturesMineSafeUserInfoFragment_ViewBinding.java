/*
 * Connects ZDFuturesMineSafeUserInfoFragment to its layout. The constructor finds each annotated
 * view in the source view and assigns it to the fragment's field, and for each clickable id it
 * attaches a debounced listener that forwards to the fragment's onClick. It keeps its own
 * references to the clickable views, so that unbind can detach their listeners after clearing the
 * fragment's fields. Calling unbind a second time throws.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.resource.GKDFormLayout;

public class ZDFuturesMineSafeUserInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind; a null value marks the binding as already
     * cleared.
     */
    private ZDFuturesMineSafeUserInfoFragment target;

    /**
     * Held only so unbind can remove the click listeners; views that have only a click binding are
     * stored nowhere else.
     */
    private View viewNetworkFailure;
    private View viewBack;
    private View viewModifyPassword;
    private View viewGesturePwd;
    private View viewValidTime;
    private View viewLogout;
    private View viewFingerRisk;

    public ZDFuturesMineSafeUserInfoFragment_ViewBinding(final ZDFuturesMineSafeUserInfoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // and the quoted text names the field in that error.
        target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // For an id bound to both a field and onClick, the view is found once, cast for the field,
        // and kept here for listener removal.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        viewNetworkFailure = view;
        // DebouncingOnClickListener drops clicks that arrive before it posts its re-enable, so a
        // quick double tap on any bound view reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlMineSafeContent = Utils.findRequiredViewAsType(source, R.id.ll_mine_safe_content, "field 'mLlMineSafeContent'", LinearLayout.class);
        target.mFmSafeGoldNum = Utils.findRequiredViewAsType(source, R.id.fm_safe_gold_num, "field 'mFmSafeGoldNum'", GKDFormLayout.class);
        target.mFmSafeName = Utils.findRequiredViewAsType(source, R.id.fm_safe_name, "field 'mFmSafeName'", GKDFormLayout.class);
        target.mFmSafeIdentify = Utils.findRequiredViewAsType(source, R.id.fm_safe_identify, "field 'mFmSafeIdentify'", GKDFormLayout.class);
        target.fmGesture = Utils.findRequiredViewAsType(source, R.id.fm_gesture, "field 'fmGesture'", GKDFormLayout.class);
        view = Utils.findRequiredView(source, R.id.fm_gesture_pwd, "field 'fmGesturePwd' and method 'onClick'");
        target.fmGesturePwd = Utils.castView(view, R.id.fm_gesture_pwd, "field 'fmGesturePwd'", GKDFormLayout.class);
        viewGesturePwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlFinger = Utils.findRequiredViewAsType(source, R.id.rl_finger, "field 'rlFinger'", RelativeLayout.class);
        target.fingerSwitch = Utils.findRequiredViewAsType(source, R.id.finger_switch, "field 'fingerSwitch'", Switch.class);
        view = Utils.findRequiredView(source, R.id.ll_valid_time, "field 'fmValidTime' and method 'onClick'");
        target.fmValidTime = Utils.castView(view, R.id.ll_valid_time, "field 'fmValidTime'", GKDFormLayout.class);
        viewValidTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Ids with only a click binding are looked up as plain views and never assigned to a
        // fragment field.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_safe_modify_password, "method 'onClick'");
        viewModifyPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finger_risk, "method 'onClick'");
        viewFingerRisk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ZDFuturesMineSafeUserInfoFragment target = this.target;
        // Guards against a second unbind, since target is nulled just below.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_loading = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.mLlMineSafeContent = null;
        target.mFmSafeGoldNum = null;
        target.mFmSafeName = null;
        target.mFmSafeIdentify = null;
        target.fmGesture = null;
        target.fmGesturePwd = null;
        target.rlFinger = null;
        target.fingerSwitch = null;
        target.fmValidTime = null;

        // Removing the listeners releases the anonymous listeners, which reach the fragment
        // through target.
        viewNetworkFailure.setOnClickListener(null);
        viewNetworkFailure = null;
        viewGesturePwd.setOnClickListener(null);
        viewGesturePwd = null;
        viewValidTime.setOnClickListener(null);
        viewValidTime = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewModifyPassword.setOnClickListener(null);
        viewModifyPassword = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewFingerRisk.setOnClickListener(null);
        viewFingerRisk = null;
    }
}
