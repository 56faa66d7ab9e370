/*
 * Declares the five views and the view-model slot of a clustering search result row.
 * ClusteringSearchItemBinding passes the mapped views into the constructor and assigns handler
 * through setHandler. On rebinding it then reads the quote name, quote code and added flag from
 * handler into these views and hooks its click methods to ivAdd and llContainer.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.veltarel.finance.trade.clusteringsearch.ClusterSearchQuoteViewModel;

public abstract class BaseClusteringSearchItemBinding extends ViewDataBinding {
  public final ImageView ivAdd;

  public final LinearLayout llContainer;

  public final RelativeLayout rlItemSearch;

  public final TextView tvName;

  public final TextView tvSubtitle;

  /**
   * Assigned by ClusteringSearchItemBinding.setHandler. While it is null, the next rebind clears
   * both texts and both click listeners and shows the not-added icon.
   */
  protected ClusterSearchQuoteViewModel handler;

  protected BaseClusteringSearchItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAdd, LinearLayout llContainer, RelativeLayout rlItemSearch, TextView tvName,
      TextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.llContainer = llContainer;
    this.rlItemSearch = rlItemSearch;
    this.tvName = tvName;
    this.tvSubtitle = tvSubtitle;
  }
}
