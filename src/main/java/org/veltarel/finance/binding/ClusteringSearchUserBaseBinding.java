/*
 * Abstract data-binding base for a layout with a loading overlay and a circular custom list; it
 * exposes both views as public final fields and keeps a view-model reference for subclasses to
 * fill.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ClusteringSearchUserViewModel;

public abstract class ClusteringSearchUserBaseBinding extends ViewDataBinding {
  public final LoadingLayout loadingLayout;
  public final CustomListViewCircle listView;
  /**
   * Protected so a concrete subclass can assign and read it while binding.
   */
  protected ClusteringSearchUserViewModel viewModel;

  protected ClusteringSearchUserBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LoadingLayout loadingLayout, CustomListViewCircle listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.listView = listView;
  }
}
