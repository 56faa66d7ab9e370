/*
 * Binds the transfer fragment's views and click handling. The constructor looks up each required
 * view by id, casts it and writes it into the fragment's fields. It also gives the six clickable
 * views a debouncing listener that forwards to the fragment's single click method. Those six views
 * are kept here so unbind can remove their listeners; unbind then nulls every fragment field and
 * can run only once.
 */
package org.veltarel.finance.icbc.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class ICBCTransferTwoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which is how a second unbind call is detected.
   */
  private ICBCTransferTwoFragment target;

  /**
   * Kept only so that unbind can detach its listener; the left title icon has no field on the
   * fragment.
   */
  private View viewTitleLeft;

  private View viewNetworkFailure;

  private View viewCharge;

  private View viewWithdrawCash;

  private View viewRefresh;

  private View viewTitleRight;

  /**
   * Each required lookup fails when the id is absent from source, and the quoted description names
   * the field or method in that error message.
   */
  public ICBCTransferTwoFragment_ViewBinding(final ICBCTransferTwoFragment target, View source) {
    this.target = target;

    View view;
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    // A view that also handles clicks is found once, cast for its field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewNetworkFailure = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are enabled again after
    // the previous one; otherwise it calls doClick, which forwards to the fragment's shared
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_charge, "field 'btn_charge' and method 'click'");
    target.btn_charge = Utils.castView(view, R.id.btn_charge, "field 'btn_charge'", Button.class);
    viewCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_cash, "field 'btn_withdraw_cash' and method 'click'");
    target.btn_withdraw_cash = Utils.castView(view, R.id.btn_withdraw_cash, "field 'btn_withdraw_cash'", Button.class);
    viewWithdrawCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'click'");
    target.btn_refresh = Utils.castView(view, R.id.btn_refresh, "field 'btn_refresh'", ImageView.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tv_bankNo = Utils.findRequiredViewAsType(source, R.id.tv_bankNo, "field 'tv_bankNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_title_right, "field 'cl_titleRight' and method 'click'");
    target.cl_titleRight = Utils.castView(view, R.id.cl_title_right, "field 'cl_titleRight'", ConstraintLayout.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Click-only binding: the view is needed just for its listener, so nothing is written to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ICBCTransferTwoFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the fragment holds no views after unbind.
    target.segment_button = null;
    target.pager = null;
    target.tv_count = null;
    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ll_content = null;
    target.btn_charge = null;
    target.btn_withdraw_cash = null;
    target.btn_refresh = null;
    target.ivNetWor = null;
    target.tv_bankNo = null;
    target.cl_titleRight = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment.
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
    viewCharge.setOnClickListener(null);
    viewCharge = null;
    viewWithdrawCash.setOnClickListener(null);
    viewWithdrawCash = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
