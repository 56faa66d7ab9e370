/*
 * Holds the value text view and the bound gold detail view model of one detail row;
 * GoldInfoDetailItemBinding supplies tvValue and sets goldInfo, whose fields it copies into
 * tvValue and the row's other text views.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import org.veltarel.finance.mvvm.goldInfodetail.GoldInfoDetailItemViewModel;

public abstract class BaseGoldInfoDetailBinding extends ViewDataBinding {
  public final TextView tvValue;

  protected GoldInfoDetailItemViewModel goldInfo;

  protected BaseGoldInfoDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvValue = tvValue;
  }
}
