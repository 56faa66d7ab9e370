/*
 * Looks up the name and price TextViews by id inside source and stores them in the target view's
 * fields, throwing if either id is missing; unbind clears both fields and throws if it is called a
 * second time.
 */
package org.veltarel.finance.simulation.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class SLAccountFundsTradePriceView_ViewBinding implements Unbinder {
  private SLAccountFundsTradePriceView target;

  public SLAccountFundsTradePriceView_ViewBinding(SLAccountFundsTradePriceView target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  public void unbind() {
    SLAccountFundsTradePriceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_price = null;
  }
}
