/*
 * Exposes the search input and divider of a search bar, together with its bound view model.
 * SearchEditBinding supplies both views and stores viewModel through setViewModel. It then pushes
 * hint, text and listeners into etSearch and takes edits back from it.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.veltarel.friend.widget.ClearEditText;

import org.veltarel.finance.binding.common.search.MiddleLayoutViewModel;

public abstract class BaseSearchEditBinding extends ViewDataBinding {
  public final ClearEditText etSearch;

  public final View vDivider;

  protected MiddleLayoutViewModel viewModel;

  protected BaseSearchEditBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ClearEditText etSearch, View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.vDivider = vDivider;
  }
}
