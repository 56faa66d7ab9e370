/*
 * Connects TradeContractFragment's annotated fields to views found under the given root and routes
 * clicks on the bank chooser, the contract button and the retry button to the fragment's onClick.
 * References to the three clickable views are kept so that unbind can detach their listeners,
 * clear the fragment's fields and drop the target; a second unbind throws.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class TradeContractFragment_ViewBinding implements Unbinder {
  private TradeContractFragment target;

  private View viewBankChoose;

  private View viewContract;

  private View viewNetworkFailure;

  public TradeContractFragment_ViewBinding(final TradeContractFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, and castView checks the
    // type, so a layout mismatch fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.fm_bank_choose, "field 'rly_bank_choose' and method 'onClick'");
    target.rly_bank_choose = Utils.castView(view, R.id.fm_bank_choose, "field 'rly_bank_choose'", PublicForm.class);
    viewBankChoose = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, which limits duplicate
    // requests from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contract, "field 'btn_contract' and method 'onClick'");
    target.btn_contract = Utils.castView(view, R.id.btn_contract, "field 'btn_contract'", Button.class);
    viewContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btn_network_failure' and method 'onClick'");
    target.btn_network_failure = Utils.castView(view, R.id.btn_network_failure, "field 'btn_network_failure'", Button.class);
    viewNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    target.ttv_network_failure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttv_network_failure'", ImageView.class);
  }

  @Override
  public void unbind() {
    TradeContractFragment target = this.target;
    // target doubles as the bound flag; nulling it before clearing anything makes a repeated call
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rly_bank_choose = null;
    target.btn_contract = null;
    target.llyt_loading = null;
    target.btn_network_failure = null;
    target.lly_network_failure = null;
    target.ll_info = null;
    target.ttv_network_failure = null;

    // Removing the listeners drops their references to the fragment held by the click callbacks.
    viewBankChoose.setOnClickListener(null);
    viewBankChoose = null;
    viewContract.setOnClickListener(null);
    viewContract = null;
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
  }
}
