/*
 * Connects a fragment's inflated layout to its fields and its click handler. The constructor looks
 * up each view by id in the given root and stores it on the target fragment. For the clickable
 * views it installs a debounced listener that forwards the click to target.onClick, and keeps its
 * own reference so the listener can be removed later. unbind releases all of this and may run only
 * once, after the constructor; a second call throws.
 */
package org.veltarel.finance.spdb.fragments;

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

public class PFTradeMineSafeUserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind, so a null value here means the
   * binding has already been released.
   */
  private PFTradeMineSafeUserInfoFragment target;

  /**
   * Each view field in this class exists only so unbind can detach that view's listener. Three of
   * them (left title icon, finger risk text, logout button) have no field on the fragment, so this
   * is the only reference to them.
   */
  private View viewBtnNetworkFailure;

  private View viewFmGesturePwd;

  private View viewLlValidTime;

  private View viewFmSafeModifyPassword;

  private View viewTitleLeftIcon;

  private View viewTvFingerRisk;

  private View viewBtnPfLogout;

  /**
   * source is the root searched for every id. If an id is missing from it, or the view has the
   * wrong class, findRequiredView or castView throws IllegalStateException with the quoted
   * description in the message, so the layout must keep all of these ids.
   */
  public PFTradeMineSafeUserInfoFragment_ViewBinding(final PFTradeMineSafeUserInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.layout_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'layout_loading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast. The field and the listener therefore refer to the same instance.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewBtnNetworkFailure = view;
    // A DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled. It then hands the clicked view to the fragment's single onClick, which has
    // only that view to tell the sources apart.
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
    viewFmGesturePwd = view;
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
    viewLlValidTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_safe_modify_password, "field 'fmSafeModifyPassword' and method 'onClick'");
    target.fmSafeModifyPassword = Utils.castView(view, R.id.fm_safe_modify_password, "field 'fmSafeModifyPassword'", GKDFormLayout.class);
    viewFmSafeModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for its click only; the fragment receives no field for this view.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewTitleLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finger_risk, "method 'onClick'");
    viewTvFingerRisk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pf_logout, "method 'onClick'");
    viewBtnPfLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PFTradeMineSafeUserInfoFragment target = this.target;
    // Because this.target is cleared first, a second call stops here with IllegalStateException
    // instead of failing with a NullPointerException on the view fields nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer references any bound view.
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
    target.fmSafeModifyPassword = null;

    // Each anonymous listener captures target, so removing the listeners cuts the link from these
    // views back to the fragment.
    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
    viewFmGesturePwd.setOnClickListener(null);
    viewFmGesturePwd = null;
    viewLlValidTime.setOnClickListener(null);
    viewLlValidTime = null;
    viewFmSafeModifyPassword.setOnClickListener(null);
    viewFmSafeModifyPassword = null;
    viewTitleLeftIcon.setOnClickListener(null);
    viewTitleLeftIcon = null;
    viewTvFingerRisk.setOnClickListener(null);
    viewTvFingerRisk = null;
    viewBtnPfLogout.setOnClickListener(null);
    viewBtnPfLogout = null;
  }
}
