/*
 * Abstract data-binding base for a failure panel. It stores the retry button, error image and
 * text, root layout and two divider views as public final fields, in the order the constructor
 * receives them, and keeps a protected LoadFailureViewModel for a subclass to fill.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.binding.widget.networkfailure.LoadFailureViewModel;

public abstract class NetworkFailureBaseBinding extends ViewDataBinding {
  public final Button retryButton;
  public final ImageView errorImage;
  public final LinearLayout rootLayout;
  public final TextView errorText;
  public final View bottomDivider;
  public final View topDivider;
  protected LoadFailureViewModel networkFailureViewModel;

  /**
   * The two trailing View arguments share a type, so swapping them still compiles but puts each
   * divider in the other's field.
   */
  protected NetworkFailureBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button retryButton, ImageView errorImage, LinearLayout rootLayout, TextView errorText,
      View bottomDivider, View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.retryButton = retryButton;
    this.errorImage = errorImage;
    this.rootLayout = rootLayout;
    this.errorText = errorText;
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
  }
}
