package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.followfans.QuoteListViewModel;
import org.veltarel.finance.view.AutoTextView;

/**
 * Views of a custom-quote list row, bound to a QuoteListViewModel. The row's container takes
 * the taps (itemLayout) and the third text, the price change, fades on a new price (floatView).
 */
public abstract class QuoteItemBinding extends ViewDataBinding {
    public final ImageView addPic;
    public final ImageView ivLeft;
    public final ImageView ivRight;
    public final ImageView ivTop;
    public final LinearLayout layoutLeft;
    public final LinearLayout layoutRight;
    public final PercentRelativeLayout layoutContainer;
    public final TextView tvFirst;
    public final AutoTextView tvSecond;
    public final AutoTextView tvThird;
    public final AutoTextView tvFourth;
    public final View itemLayout;
    public final TextView floatView;
    protected QuoteListViewModel model;

    protected QuoteItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                               ImageView addPic, ImageView ivLeft, ImageView ivRight, ImageView ivTop,
                               LinearLayout layoutLeft, LinearLayout layoutRight, PercentRelativeLayout layoutContainer,
                               TextView tvFirst, AutoTextView tvSecond, AutoTextView tvThird, AutoTextView tvFourth) {
        super(bindingComponent, root, localFieldCount);
        this.addPic = addPic;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.ivTop = ivTop;
        this.layoutLeft = layoutLeft;
        this.layoutRight = layoutRight;
        this.layoutContainer = layoutContainer;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
        this.tvFourth = tvFourth;
        this.itemLayout = layoutContainer;
        this.floatView = tvThird;
    }

    public abstract void setModel(QuoteListViewModel model);

    public void setViewModel(QuoteListViewModel viewModel) {
        setModel(viewModel);
    }

    public QuoteListViewModel getViewModel() {
        return model;
    }
}
