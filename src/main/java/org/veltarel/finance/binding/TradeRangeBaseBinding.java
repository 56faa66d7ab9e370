/*
 * Abstract data-binding base that holds the layout's trade range view and a protected
 * TradeRangeViewModel, which subclasses receive through the abstract setter.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import org.veltarel.finance.spdb.widget.AGTradeRangeView;
import org.veltarel.finance.test.TradeRangeViewModel;

public abstract class TradeRangeBaseBinding extends ViewDataBinding {
  public final AGTradeRangeView tradeRangeView;
  protected TradeRangeViewModel tradeRangeViewModel;

  protected TradeRangeBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AGTradeRangeView tradeRangeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tradeRangeView = tradeRangeView;
  }

  public abstract void setTradeRangeViewModel(TradeRangeViewModel tradeRangeViewModel);
}
