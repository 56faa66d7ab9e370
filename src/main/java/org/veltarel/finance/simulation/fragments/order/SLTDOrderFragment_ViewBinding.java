/*
 * Binds the order fragment's three views by id after the base binding has bound its own. On unbind
 * it nulls them and then hands over to the base unbind; a second unbind throws
 * IllegalStateException.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.TradePriceLayout;

public class SLTDOrderFragment_ViewBinding extends SLBaseOrderFragment_ViewBinding {
  private SLTDOrderFragment target;

  public SLTDOrderFragment_ViewBinding(SLTDOrderFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another type.
    target.llQuoteName = Utils.findRequiredViewAsType(source, R.id.ll_quote_name, "field 'llQuoteName'", RelativeLayout.class);
    target.trWDLayout = Utils.findRequiredViewAsType(source, R.id.tradePriceLayout, "field 'trWDLayout'", TradePriceLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    SLTDOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llQuoteName = null;
    target.trWDLayout = null;
    target.ivArrow = null;

    super.unbind();
  }
}
