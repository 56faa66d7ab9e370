/*
 * Connects ICBCTransferChargeFragment to its inflated layout. The constructor looks up each
 * required view under source, stores it in the matching fragment field, and gives six views a
 * debouncing click listener that forwards to the fragment's one onClick, which must tell them
 * apart by view id. Each clickable view is also kept in a field here so unbind can detach its
 * listener later. unbind may run once after construction; it nulls the fragment's view fields,
 * removes the listeners, and a second call throws IllegalStateException.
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

import org.veltarel.finance.R;

public class ICBCTransferChargeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here is how unbind detects a
   * repeated call.
   */
  private ICBCTransferChargeFragment fragment;

  /**
   * One field per view that gets a click listener, held only so unbind can remove that listener;
   * the last three have no matching field in the fragment.
   */
  private View networkFailureView;

  private View submitView;

  private View changeBankView;

  private View titleBackView;

  private View bankDescriptionView;

  private View titleRightView;

  public ICBCTransferChargeFragment_ViewBinding(final ICBCTransferChargeFragment fragment,
      View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a
    // LinearLayout, so a layout lacking these views fails at bind time rather than on first use.
    fragment.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    fragment.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    fragment.linChangeBank = Utils.findRequiredViewAsType(source, R.id.lin_change_bank, "field 'linChangeBank'", LinearLayout.class);
    View view;
    // The description names both the field and the method, so the exception for a missing view
    // says what needed it; the view is found once, then cast into the field and given its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    fragment.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    networkFailureView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks on debounced views until the
    // current click has been dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    fragment.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    fragment.tv_tixian_title = Utils.findRequiredViewAsType(source, R.id.tv_tixian_title, "field 'tv_tixian_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    fragment.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
    fragment.tv_max_money = Utils.findRequiredViewAsType(source, R.id.tv_max_money, "field 'tv_max_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_change_bank, "field 'll_change_bank' and method 'onClick'");
    fragment.ll_change_bank = Utils.castView(view, R.id.ll_change_bank, "field 'll_change_bank'", LinearLayout.class);
    changeBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    fragment.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    // The title back, bank description and title right views are bound only for clicks, so the
    // fragment keeps no reference to them.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_description, "method 'onClick'");
    bankDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onClick'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ICBCTransferChargeFragment fragment = this.fragment;
    // Clearing the reference before touching any field means a second call hits the throw instead
    // of working on stale views.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.llyloading = null;
    fragment.llyNetWork = null;
    fragment.linChangeBank = null;
    fragment.btnNetWork = null;
    fragment.tvNetWork = null;
    fragment.et_input_money = null;
    fragment.tv_tixian_title = null;
    fragment.btn_submit = null;
    fragment.tv_input_hint = null;
    fragment.tv_max_money = null;
    fragment.ll_change_bank = null;
    fragment.ll_root = null;
    fragment.tvThree = null;

    // Listeners are removed before the references are dropped, because the views may outlive this
    // binding and would otherwise keep calling into the fragment.
    networkFailureView.setOnClickListener(null);
    networkFailureView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    changeBankView.setOnClickListener(null);
    changeBankView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    bankDescriptionView.setOnClickListener(null);
    bankDescriptionView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
