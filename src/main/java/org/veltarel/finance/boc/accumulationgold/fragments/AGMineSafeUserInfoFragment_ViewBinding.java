/*
 * Connects the fragment's annotated fields to views in the inflated layout and routes clicks on
 * seven views to the fragment's single onClick method. The constructor looks up each view by id
 * and keeps its own reference to every clickable view. If a required view is missing or has the
 * wrong type, it fails with the quoted field or method name. unbind undoes this: it clears every
 * bound field on the fragment, removes and drops the click listeners, and may run only once.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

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

public class AGMineSafeUserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private AGMineSafeUserInfoFragment target;

  /**
   * Clickable views are kept here as well as on the fragment, so unbind can remove listeners even
   * from views that have no matching field.
   */
  private View viewNetworkFailure;

  private View viewGesturePwd;

  private View viewValidTime;

  private View viewBack;

  private View viewModifyPassword;

  private View viewLogout;

  private View viewFingerRisk;

  public AGMineSafeUserInfoFragment_ViewBinding(final AGMineSafeUserInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is absent or the view is
    // of another type.
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // A view that is both a field and a click target is found once, cast to the field's type, and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewNetworkFailure = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released, so a rapid double tap calls onClick once.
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
    // Divider fields are typed as plain View, so no cast is needed.
    target.viewLineFinger = Utils.findRequiredView(source, R.id.view_line_finger, "field 'viewLineFinger'");
    target.viewLineGesture = Utils.findRequiredView(source, R.id.view_line_gesture, "field 'viewLineGesture'");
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
    // Back, change password, logout and the agreement link have no fields on the fragment, only
    // click bindings.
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
    AGMineSafeUserInfoFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only annotated fields are cleared; gestureSwitch, validTimeText and the other fields set in
    // code keep their references.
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
    target.viewLineFinger = null;
    target.viewLineGesture = null;
    target.rlFinger = null;
    target.fingerSwitch = null;
    target.fmValidTime = null;

    // Listeners are removed before the references are dropped, so a later click on a
    // still-attached view no longer reaches the fragment.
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
