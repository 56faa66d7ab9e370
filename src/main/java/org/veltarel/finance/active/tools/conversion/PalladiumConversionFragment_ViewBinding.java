/*
 * Attaches the two product rows of a PalladiumConversionFragment layout to its onClick, on top of
 * the views bound by ConversionFragment_ViewBinding, and removes that wiring in unbind.
 */
package org.veltarel.finance.active.tools.conversion;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class PalladiumConversionFragment_ViewBinding extends ConversionFragment_ViewBinding {
  private PalladiumConversionFragment target;

  private View product1Layout;

  private View product2Layout;

  public PalladiumConversionFragment_ViewBinding(final PalladiumConversionFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, naming the onClick method, when the row is absent, so both rows
    // must exist in the layout even though one is hidden.
    view = Utils.findRequiredView(source, R.id.ll_product1, "method 'onClick'");
    product1Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_product2, "method 'onClick'");
    product2Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first so that a second unbind call throws instead of touching row views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    product1Layout.setOnClickListener(null);
    product1Layout = null;
    product2Layout.setOnClickListener(null);
    product2Layout = null;

    super.unbind();
  }
}
