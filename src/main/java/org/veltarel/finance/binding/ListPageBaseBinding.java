/*
 * Abstract data-binding base for a list page that holds the loading overlay, the pull-to-refresh
 * recycler view, the title bar and the title's text and icon as final fields, plus two view
 * models. Subclasses implement the two setters, which fill the protected fields that the getters
 * return, so a getter reports null until its setter has run.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.binding.widget.titlebar.MiddleLayoutViewModel;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshBindingRecycleView;
import org.veltarel.finance.followfans.FollowsFansSearchViewModel;

public abstract class ListPageBaseBinding extends ViewDataBinding {
  public final LoadingLayout loadingLayout;
  public final PullToRefreshBindingRecycleView recyclerView;
  public final TitleBar titleBar;
  public final TextView titleText;
  public final ImageView titleIcon;
  protected MiddleLayoutViewModel pageViewModel;
  protected FollowsFansSearchViewModel itemViewModel;

  protected ListPageBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LoadingLayout loadingLayout, PullToRefreshBindingRecycleView recyclerView,
      TitleBar titleBar, TextView titleText, ImageView titleIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.titleIcon = titleIcon;
  }

  /**
   * Implementations must assign pageViewModel, because getPageViewModel only reads that field.
   */
  public abstract void setPageViewModel(MiddleLayoutViewModel pageViewModel);

  public MiddleLayoutViewModel getPageViewModel() {
    return pageViewModel;
  }

  /**
   * Same contract as setPageViewModel, for the field that getItemViewModel returns.
   */
  public abstract void setItemViewModel(FollowsFansSearchViewModel itemViewModel);

  public FollowsFansSearchViewModel getItemViewModel() {
    return itemViewModel;
  }
}
