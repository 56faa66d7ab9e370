/*
 * Connects the two clickable views of SLIndexFragment's layout to its onClick method, wrapping
 * each in a debouncing listener. It keeps both views so that unbind can detach them later. The
 * constructor needs the inflated root view, and unbind may run only once.
 */
package org.veltarel.finance.simulation.fragments.index;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class SLIndexFragment_ViewBinding implements Unbinder {
  private SLIndexFragment target;

  private View view2131563228;

  private View view2131563230;

  public SLIndexFragment_ViewBinding(final SLIndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when an id is missing from source; both views forward to the same
    // target method, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_experience, "method 'onClick'");
    view2131563228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sl_agreement, "method 'onClick'");
    view2131563230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131563228.setOnClickListener(null);
    view2131563228 = null;
    view2131563230.setOnClickListener(null);
    view2131563230 = null;
  }
}
