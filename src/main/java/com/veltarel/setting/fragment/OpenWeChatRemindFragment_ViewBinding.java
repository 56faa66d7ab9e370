/*
 * Looks up the views of the fragment's layout from a root view, stores them in the fragment's
 * fields, and wires four of them to the fragment's single onClick handler through debounced click
 * listeners. The constructor runs once the layout exists. unbind undoes every field assignment and
 * every listener, and the binding cannot be used again after that.
 */
package com.veltarel.setting.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.setting.R;

import org.ellalix.widget.LoadingLayout;

public class OpenWeChatRemindFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private OpenWeChatRemindFragment target;

  /**
   * Views that were given a click listener, kept so unbind can detach each listener even where the
   * fragment has no field for the view.
   */
  private View btnNextView;
  private View clErrorView;
  private View clNetErrorView;
  private View leftIconView;

  public OpenWeChatRemindFragment_ViewBinding(final OpenWeChatRemindFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, and the quoted text only names the field
    // or method in that error message; the AsType variants also throw when the view is not of the
    // given class.
    target.v_status = Utils.findRequiredView(source, R.id.v_status, "field 'v_status'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_title'", TextView.class);
    target.tv_weChatRemind = Utils.findRequiredViewAsType(source, R.id.tv_wechat_remind, "field 'tv_weChatRemind'", TextView.class);
    target.cl_status1 = Utils.findRequiredViewAsType(source, R.id.cl_status_1, "field 'cl_status1'", ConstraintLayout.class);
    target.cl_status2 = Utils.findRequiredViewAsType(source, R.id.cl_status_2, "field 'cl_status2'", ConstraintLayout.class);
    target.cl_status3 = Utils.findRequiredViewAsType(source, R.id.cl_status_3, "field 'cl_status3'", ConstraintLayout.class);
    target.cl_status4 = Utils.findRequiredViewAsType(source, R.id.cl_status_4, "field 'cl_status4'", ConstraintLayout.class);
    View view;
    // The view is fetched once as a plain View, so the same instance can be cast into the field,
    // remembered for unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    // The debouncing listener drops further clicks on any debounced view until a re-enable step
    // posted to the main thread has run, so a rapid double tap reaches onClick once; every wired
    // view calls the same onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_koudaiAccount = Utils.findRequiredViewAsType(source, R.id.tv_koudai_account, "field 'tv_koudaiAccount'", TextView.class);
    target.iv_qrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qrCode'", ImageView.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_error, "field 'cl_error' and method 'onClick'");
    target.cl_error = Utils.castView(view, R.id.cl_error, "field 'cl_error'", ConstraintLayout.class);
    clErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fl_loadingError = Utils.findRequiredViewAsType(source, R.id.fl_loading_error, "field 'fl_loadingError'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_net_error, "field 'cl_netError' and method 'onClick'");
    target.cl_netError = Utils.castView(view, R.id.cl_net_error, "field 'cl_netError'", ConstraintLayout.class);
    clNetErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_loadingFull = Utils.findRequiredViewAsType(source, R.id.ll_loading_full, "field 'll_loadingFull'", LinearLayout.class);
    // The toolbar's left icon is bound only for its click, so it gets no field and is not nulled
    // below.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OpenWeChatRemindFragment target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_status = null;
    target.tv_title = null;
    target.tv_weChatRemind = null;
    target.cl_status1 = null;
    target.cl_status2 = null;
    target.cl_status3 = null;
    target.cl_status4 = null;
    target.btn_next = null;
    target.tv_koudaiAccount = null;
    target.iv_qrCode = null;
    target.llyt_loading = null;
    target.cl_error = null;
    target.fl_loadingError = null;
    target.cl_netError = null;
    target.ll_loadingFull = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    clErrorView.setOnClickListener(null);
    clErrorView = null;
    clNetErrorView.setOnClickListener(null);
    clNetErrorView = null;
    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
