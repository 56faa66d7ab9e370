/*
 * Binds the fragment's views for ButterKnife. The constructor finds each required view in the
 * inflated layout, assigns it to the fragment's field and attaches a debounced click listener.
 * Every listener forwards to the fragment's single onClick, which tells the views apart by id.
 * unbind clears the fields and listeners and may run only once per binding.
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

public class XJYFuturesMineSafeUserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private XJYFuturesMineSafeUserInfoFragment target;

  /**
   * Each view with a click binding is kept so that unbind can remove its listener. Back, modify
   * password, logout and finger risk have no field of their own in the fragment.
   */
  private View viewNetworkFailure;

  private View viewGesturePwd;

  private View viewBack;

  private View viewModifyPassword;

  private View viewFingerRisk;

  private View viewValidTime;

  private View viewLogout;

  public XJYFuturesMineSafeUserInfoFragment_ViewBinding(
      final XJYFuturesMineSafeUserInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has the wrong type; the error
    // message names the field.
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // A view that needs both a field and a click binding is found once, then cast for the field
    // and kept as a plain View for its listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewNetworkFailure = view;
    // The debouncing listener ignores a click that follows too soon after a handled one, so a
    // double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlFinger = Utils.findRequiredViewAsType(source, R.id.rl_finger, "field 'rlFinger'", RelativeLayout.class);
    target.fingerSwitch = Utils.findRequiredViewAsType(source, R.id.finger_switch, "field 'fingerSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_valid_time, "field 'fmValidTime' and method 'onClick'");
    target.fmValidTime = Utils.castView(view, R.id.ll_valid_time, "field 'fmValidTime'", GKDFormLayout.class);
    viewValidTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for its click only; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_safe_modify_password, "method 'onClick'");
    viewModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finger_risk, "method 'onClick'");
    viewFingerRisk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    XJYFuturesMineSafeUserInfoFragment target = this.target;
    // A second unbind throws instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only ButterKnife-bound fields are cleared; the inner views that initViews21 looked up stay
    // set on the fragment.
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

    // Listeners are removed so that the views stop referring to the fragment through them.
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
