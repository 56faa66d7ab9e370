/*
 * Adds click wiring on top of the parent binding: both product rows forward debounced clicks to
 * the fragment's onClick. unbind removes those listeners and drops the row references before
 * letting the parent clear the field bindings. Its target check is separate from the parent's, so
 * a second unbind throws here before it reaches super.
 */
package org.veltarel.finance.active.tools.conversion;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class GoldConversionFragment_ViewBinding extends ConversionFragment_ViewBinding {
  private GoldConversionFragment target;

  private View viewProduct1;

  private View viewProduct2;

  public GoldConversionFragment_ViewBinding(final GoldConversionFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_product1, "method 'onClick'");
    viewProduct1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_product2, "method 'onClick'");
    viewProduct2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    GoldConversionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewProduct1.setOnClickListener(null);
    viewProduct1 = null;
    viewProduct2.setOnClickListener(null);
    viewProduct2 = null;

    super.unbind();
  }
}
