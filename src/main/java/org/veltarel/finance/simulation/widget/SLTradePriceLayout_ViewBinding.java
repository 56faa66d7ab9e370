/*
 * ButterKnife binding for SLTradePriceLayout. The constructor finds the two price views inside
 * source, routes their clicks to target.onClick through debounced listeners, and fills
 * tradePriceViews in the sell1, buy1 order. unbind reverses these steps and can succeed only once.
 */
package org.veltarel.finance.simulation.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class SLTradePriceLayout_ViewBinding implements Unbinder {
  private SLTradePriceLayout target;

  private View sell1View;
  private View buy1View;

  public SLTradePriceLayout_ViewBinding(final SLTradePriceLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string goes
    // into that error message.
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell1, "method 'onClick'");
    sell1View = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps reach
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy1, "method 'onClick'");
    buy1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Array order sell1 then buy1 must match the indices stored in priceIndexMap by init.
    target.tradePriceViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell1, "field 'tradePriceViews'", SLTradePriceView.class), Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy1, "field 'tradePriceViews'", SLTradePriceView.class));
  }

  @Override
  public void unbind() {
    SLTradePriceLayout target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tradePriceViews = null;

    sell1View.setOnClickListener(null);
    sell1View = null;
    buy1View.setOnClickListener(null);
    buy1View = null;
  }
}
