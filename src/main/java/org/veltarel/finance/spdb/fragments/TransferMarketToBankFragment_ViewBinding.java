/*
 * Connects a TransferMarketToBankFragment to its view by looking up eight required views by id
 * into the fragment's fields. It attaches no listeners, because the fragment wires its submit
 * button and text watcher itself in initViews. unbind sets the fields to null and throws if the
 * bindings were already cleared.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TransferMarketToBankFragment_ViewBinding implements Unbinder {
  private TransferMarketToBankFragment target;

  public TransferMarketToBankFragment_ViewBinding(TransferMarketToBankFragment target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is missing or
    // the view has another type.
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    target.tv_tixian_title = Utils.findRequiredViewAsType(source, R.id.tv_tixian_title, "field 'tv_tixian_title'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    TransferMarketToBankFragment target = this.target;
    // target is nulled before the fields are cleared, so any second unbind fails at the check
    // above.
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
  }
}
