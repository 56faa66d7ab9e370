/*
 * Connects ICBCTransferWithdrawCashFragment's fields and click handling to a view tree. The
 * constructor looks up each required view in source and stores it in the fragment's
 * package-visible fields. It also gives five clickable views a debouncing listener that forwards
 * to the fragment's onClick. unbind reverses this once: it nulls the fragment's fields, detaches
 * the kept listeners, and throws if called again.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;

public class ICBCTransferWithdrawCashFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ICBCTransferWithdrawCashFragment target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View viewSubmit;

  private View viewBack;

  private View viewBankDescription;

  private View viewTitleRight;

  private View viewChangeBank;

  public ICBCTransferWithdrawCashFragment_ViewBinding(final ICBCTransferWithdrawCashFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the id is missing from source or
    // the view has a different type.
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    target.tv_tixian_title = Utils.findRequiredViewAsType(source, R.id.tv_tixian_title, "field 'tv_tixian_title'", TextView.class);
    // btn_submit is looked up once for both the field and the click listener; castView then checks
    // that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    viewSubmit = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which forwards
    // to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
    target.tv_max_money = Utils.findRequiredViewAsType(source, R.id.tv_max_money, "field 'tv_max_money'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleBar'", TitleBar.class);
    target.linChangeBank = Utils.findRequiredViewAsType(source, R.id.lin_change_bank, "field 'linChangeBank'", LinearLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    // The back, description, right-title and change-bank views only get listeners; no fragment
    // field holds them.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_description, "method 'onClick'");
    viewBankDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onClick'");
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_bank, "method 'onClick'");
    viewChangeBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ICBCTransferWithdrawCashFragment target = this.target;
    // A second unbind fails here instead of working on references already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.et_input_money = null;
    target.tv_tixian_title = null;
    target.btn_submit = null;
    target.tv_input_hint = null;
    target.tv_max_money = null;
    target.titleBar = null;
    target.linChangeBank = null;
    target.ll_root = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBankDescription.setOnClickListener(null);
    viewBankDescription = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewChangeBank.setOnClickListener(null);
    viewChangeBank = null;
  }
}
