/*
 * Connects ConversionFragment's annotated view fields to the inflated layout and releases them
 * again. The constructor looks up each id in source and casts it to the field's type. A missing or
 * mistyped view fails at once, with the quoted field description in the message. unbind reverses
 * this: it clears target first and then nulls every field, and a second call throws instead of
 * running again.
 */
package org.veltarel.finance.active.tools.conversion;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ConversionFragment_ViewBinding implements Unbinder {
  private ConversionFragment target;

  public ConversionFragment_ViewBinding(ConversionFragment target, View source) {
    this.target = target;

    target.ll_product1 = Utils.findRequiredViewAsType(source, R.id.ll_product1, "field 'll_product1'", LinearLayout.class);
    target.ll_product2 = Utils.findRequiredViewAsType(source, R.id.ll_product2, "field 'll_product2'", LinearLayout.class);
    target.tv_product1Name = Utils.findRequiredViewAsType(source, R.id.tv_product1_name, "field 'tv_product1Name'", TextView.class);
    target.tv_product2Name = Utils.findRequiredViewAsType(source, R.id.tv_product2_name, "field 'tv_product2Name'", TextView.class);
    target.tv_product1Premium = Utils.findRequiredViewAsType(source, R.id.tv_product1_premium, "field 'tv_product1Premium'", TextView.class);
    target.tv_product2Premium = Utils.findRequiredViewAsType(source, R.id.tv_product2_premium, "field 'tv_product2Premium'", TextView.class);
    target.tv_product1Price = Utils.findRequiredViewAsType(source, R.id.tv_product1_price, "field 'tv_product1Price'", TextView.class);
    target.tv_product2Price = Utils.findRequiredViewAsType(source, R.id.tv_product2_price, "field 'tv_product2Price'", TextView.class);
    target.etUsd = Utils.findRequiredViewAsType(source, R.id.et_Usd, "field 'etUsd'", EditText.class);
    target.etRmb = Utils.findRequiredViewAsType(source, R.id.et_Rmb, "field 'etRmb'", EditText.class);
    target.tv_rmbUnit = Utils.findRequiredViewAsType(source, R.id.tv_rmb_unit, "field 'tv_rmbUnit'", TextView.class);
    target.tv_usdUnit = Utils.findRequiredViewAsType(source, R.id.tv_usd_unit, "field 'tv_usdUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    ConversionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field back to null means the fragment holds no views after unbinding.
    target.ll_product1 = null;
    target.ll_product2 = null;
    target.tv_product1Name = null;
    target.tv_product2Name = null;
    target.tv_product1Premium = null;
    target.tv_product2Premium = null;
    target.tv_product1Price = null;
    target.tv_product2Price = null;
    target.etUsd = null;
    target.etRmb = null;
    target.tv_rmbUnit = null;
    target.tv_usdUnit = null;
  }
}
