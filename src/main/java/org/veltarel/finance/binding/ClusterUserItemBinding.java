/*
 * Abstract data-binding base that holds final references to nine views of a cluster-search user
 * item, plus a protected ItemViewModel slot. Concrete bindings hand it the views and the count of
 * local observables.
 */
package org.veltarel.finance.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ItemViewModel;

public abstract class ClusterUserItemBinding extends ViewDataBinding  {

    /**
     * This field is not assigned here, so it stays null until code outside this class sets it.
     */
    protected ItemViewModel viewModel;

    /**
     * Stores the arguments in declaration order without checks. Two ImageViews and three
     * RelativeLayouts share types, so swapped arguments still compile and bind to the wrong
     * fields.
     */
    protected ClusterUserItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivFirst
        , android.widget.ImageView ivSecond
        , android.view.View viewFirst
        , android.widget.LinearLayout layoutFirst
        , org.ellalix.widget.LoadingView loadingView
        , android.widget.RelativeLayout rlFirst
        , android.widget.RelativeLayout rlSecond
        , android.widget.RelativeLayout rlThird
        , android.widget.TextView tvFirst
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
        this.viewFirst = viewFirst;
        this.layoutFirst = layoutFirst;
        this.loadingView = loadingView;
        this.rlFirst = rlFirst;
        this.rlSecond = rlSecond;
        this.rlThird = rlThird;
        this.tvFirst = tvFirst;
    }

    public final android.widget.ImageView ivFirst;
    public final android.widget.ImageView ivSecond;
    public final android.view.View viewFirst;
    public final android.widget.LinearLayout layoutFirst;
    public final org.ellalix.widget.LoadingView loadingView;
    public final android.widget.RelativeLayout rlFirst;
    public final android.widget.RelativeLayout rlSecond;
    public final android.widget.RelativeLayout rlThird;
    public final android.widget.TextView tvFirst;

}
