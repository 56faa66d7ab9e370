/*
 * Binds the market-to-bank transfer fragment's layout views onto its fields and sends debounced
 * clicks on the lin_change view to the fragment's click method. The constructor looks up each view
 * by id in source and assigns it to the target. unbind reverses this: it nulls those fields,
 * removes the click listener and drops the stored target. It can run only once per binding.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ICBCTransferMarketToBankFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private ICBCTransferMarketToBankFragment target;

  /**
   * Held so unbind can remove the listener installed in the constructor.
   */
  private View linChangeView;

  public ICBCTransferMarketToBankFragment_ViewBinding(
      final ICBCTransferMarketToBankFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another class.
    // The quoted text names the field in that error.
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    target.tv_tixian_title = Utils.findRequiredViewAsType(source, R.id.tv_tixian_title, "field 'tv_tixian_title'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
    target.rl_change_bank = Utils.findRequiredViewAsType(source, R.id.rl_change_bank, "field 'rl_change_bank'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_change, "method 'click'");
    linChangeView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a burst of taps reaches target.click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ICBCTransferMarketToBankFragment target = this.target;
    // A repeated unbind fails here, because the first call already cleared target.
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
    target.rl_change_bank = null;

    // Removing the listener also drops the anonymous listener's reference to the fragment.
    linChangeView.setOnClickListener(null);
    linChangeView = null;
  }
}
