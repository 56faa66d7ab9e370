/*
 * Binds ICBCTransferBankToMarketFragment's views by id when it is constructed with the fragment
 * and its root view, and routes taps on lin_change to the fragment's click method through a
 * DebouncingOnClickListener. unbind reverses all of this.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ICBCTransferBankToMarketFragment_ViewBinding implements Unbinder {
  private ICBCTransferBankToMarketFragment target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View linChangeView;

  public ICBCTransferBankToMarketFragment_ViewBinding(final ICBCTransferBankToMarketFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another view type,
    // so the layout must contain every listed view.
    target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_rujin_title = Utils.findRequiredViewAsType(source, R.id.tv_rujin_title, "field 'tv_rujin_title'", TextView.class);
    target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
    target.rl_change_bank = Utils.findRequiredViewAsType(source, R.id.rl_change_bank, "field 'rl_change_bank'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_change, "method 'click'");
    linChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call sets target to null. The
   * fragment's fields are null afterwards.
   */
  @Override
  public void unbind() {
    ICBCTransferBankToMarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_input_money = null;
    target.btn_submit = null;
    target.tv_rujin_title = null;
    target.tv_input_hint = null;
    target.rl_change_bank = null;

    linChangeView.setOnClickListener(null);
    linChangeView = null;
  }
}
