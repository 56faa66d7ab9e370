/*
 * Abstract data-binding base for follow/fans list items. It holds final references to ten views
 * and the FollowsFansItemViewModel that a concrete binding, such as AvatarStatusBinding, assigns
 * in setModel and reads in executeBindings.
 */
package org.veltarel.finance.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import org.veltarel.finance.followfans.FollowsFansItemViewModel;

public abstract class ItemBaseBinding extends ViewDataBinding  {

    /**
     * This field is null until setModel runs. executeBindings in AvatarStatusBinding treats null
     * as "write defaults".
     */
    protected FollowsFansItemViewModel model;

    /**
     * Stores the arguments in the order given, without checks. AvatarStatusBinding, for example,
     * passes slot 9 as ivThird and slot 8 as rlContainer. Several parameters share a type, so a
     * swap compiles and silently binds the wrong view.
     */
    protected ItemBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivFirst
        , android.widget.ImageView ivSecond
        , android.widget.ImageView ivThird
        , android.widget.LinearLayout layoutFirst
        , android.widget.LinearLayout layoutSecond
        , org.ellalix.widget.LoadingView loadingView
        , android.widget.RelativeLayout rlContainer
        , android.widget.TextView tvFirst
        , android.widget.TextView tvSecond
        , android.widget.TextView tvThird
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
        this.ivThird = ivThird;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.loadingView = loadingView;
        this.rlContainer = rlContainer;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
    }

    public final android.widget.ImageView ivFirst;
    public final android.widget.ImageView ivSecond;
    public final android.widget.ImageView ivThird;
    public final android.widget.LinearLayout layoutFirst;
    public final android.widget.LinearLayout layoutSecond;
    public final org.ellalix.widget.LoadingView loadingView;
    public final android.widget.RelativeLayout rlContainer;
    public final android.widget.TextView tvFirst;
    public final android.widget.TextView tvSecond;
    public final android.widget.TextView tvThird;

}
