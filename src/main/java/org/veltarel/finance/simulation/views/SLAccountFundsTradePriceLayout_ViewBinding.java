/*
 * Wires SLAccountFundsTradePriceLayout to its two child views. The constructor looks up both
 * children by id, routes their clicks to target.onClick through DebouncingOnClickListener, and
 * stores them as target.tradePriceViews. unbind undoes each of these steps. The two views are also
 * kept in fields so that unbind can detach their listeners.
 */
package org.veltarel.finance.simulation.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class SLAccountFundsTradePriceLayout_ViewBinding implements Unbinder {
  private SLAccountFundsTradePriceLayout target;

  private View sellPriceView;

  private View buyPriceView;

  public SLAccountFundsTradePriceLayout_ViewBinding(final SLAccountFundsTradePriceLayout target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming onClick, if the id is absent from source, so a layout
    // without both ids cannot be bound.
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell1, "method 'onClick'");
    sellPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy1, "method 'onClick'");
    buyPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The array order, sell1 then buy1, is what makes indexes 0 and 1 line up with the layout's
    // desc map.
    target.tradePriceViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell1, "field 'tradePriceViews'", SLAccountFundsTradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy1, "field 'tradePriceViews'", SLAccountFundsTradePriceView.class));
  }

  @Override
  public void unbind() {
    SLAccountFundsTradePriceLayout target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tradePriceViews = null;

    sellPriceView.setOnClickListener(null);
    sellPriceView = null;
    buyPriceView.setOnClickListener(null);
    buyPriceView = null;
  }
}
