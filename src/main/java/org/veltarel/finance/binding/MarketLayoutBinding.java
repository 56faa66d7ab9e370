/*
 * Declares an abstract data-binding base that holds final references to 27 views and a view-model
 * slot. The views are named as first, second and third sets of FrameLayout, LinearLayout,
 * RelativeLayout, title TextView, ImageView and divider, plus nine numbered TextViews. A concrete
 * subclass must pass every view and the local field count through the single constructor, which
 * forwards the shared binding setup to ViewDataBinding and stores the views. Nothing here reads or
 * writes the views after construction.
 */
package org.veltarel.finance.binding;

import android.databinding.ViewDataBinding;

import com.welnolin.finance.mvvm.MvvmBaseViewModel;

/**
 * Being abstract, this type is only usable through a subclass, which calls the protected
 * constructor with views it has located.
 */
public abstract class MarketLayoutBinding extends ViewDataBinding {

    /**
     * Each view field is final and assigned once in the constructor, so the references cannot be
     * swapped after binding creation.
     */
    public final android.widget.FrameLayout frameFirst;
    public final android.widget.FrameLayout frameSecond;
    public final android.widget.FrameLayout frameThird;
    public final android.widget.LinearLayout listContainerFirst;
    public final android.widget.LinearLayout listContainerSecond;
    public final android.widget.LinearLayout listContainerThird;
    public final android.widget.RelativeLayout layoutFirst;
    public final android.widget.RelativeLayout layoutSecond;
    public final android.widget.RelativeLayout layoutThird;
    public final android.widget.TextView titleFirst;
    public final android.widget.TextView titleSecond;
    public final android.widget.TextView titleThird;
    public final android.widget.ImageView iconFirst;
    public final android.widget.ImageView iconSecond;
    public final android.widget.ImageView iconThird;
    /**
     * Unlike the other groups of three, the text views run from first to ninth.
     */
    public final android.widget.TextView textFirst;
    public final android.widget.TextView textSecond;
    public final android.widget.TextView textThird;
    public final android.widget.TextView textFourth;
    public final android.widget.TextView textFifth;
    public final android.widget.TextView textSixth;
    public final android.widget.TextView textSeventh;
    public final android.widget.TextView textEighth;
    public final android.widget.TextView textNinth;
    public final android.view.View dividerFirst;
    public final android.view.View dividerSecond;
    public final android.view.View dividerThird;
    /**
     * Not final and never assigned in this class, so it stays null until other code sets it.
     */
    protected MvvmBaseViewModel mViewModel;

    /**
     * Parameter order must match the field order the subclass relies on; passing two same-typed
     * views in swapped positions compiles but wires the wrong view to each field.
     */
    protected MarketLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
            , android.widget.FrameLayout frameFirst
            , android.widget.FrameLayout frameSecond
            , android.widget.FrameLayout frameThird
            , android.widget.LinearLayout listContainerFirst
            , android.widget.LinearLayout listContainerSecond
            , android.widget.LinearLayout listContainerThird
            , android.widget.RelativeLayout layoutFirst
            , android.widget.RelativeLayout layoutSecond
            , android.widget.RelativeLayout layoutThird
            , android.widget.TextView titleFirst
            , android.widget.TextView titleSecond
            , android.widget.TextView titleThird
            , android.widget.ImageView iconFirst
            , android.widget.ImageView iconSecond
            , android.widget.ImageView iconThird
            , android.widget.TextView textFirst
            , android.widget.TextView textSecond
            , android.widget.TextView textThird
            , android.widget.TextView textFourth
            , android.widget.TextView textFifth
            , android.widget.TextView textSixth
            , android.widget.TextView textSeventh
            , android.widget.TextView textEighth
            , android.widget.TextView textNinth
            , android.view.View dividerFirst
            , android.view.View dividerSecond
            , android.view.View dividerThird
    ) {
        // The local field count tells the base class how many observable slots, numbered from 0,
        // the subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        // Views are stored as given with no null check, so a view absent from the layout leaves
        // its field null.
        this.frameFirst = frameFirst;
        this.frameSecond = frameSecond;
        this.frameThird = frameThird;
        this.listContainerFirst = listContainerFirst;
        this.listContainerSecond = listContainerSecond;
        this.listContainerThird = listContainerThird;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.titleFirst = titleFirst;
        this.titleSecond = titleSecond;
        this.titleThird = titleThird;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.textSeventh = textSeventh;
        this.textEighth = textEighth;
        this.textNinth = textNinth;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.dividerThird = dividerThird;
    }
}
