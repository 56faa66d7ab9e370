/*
 * Binds the trade fragment's tab control, pager and root layout from its inflated view into its
 * package-visible fields; unbind nulls them again.
 */
package org.veltarel.finance.spdb.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class PFTradeFragment_ViewBinding implements Unbinder {
  private PFTradeFragment target;

  public PFTradeFragment_ViewBinding(PFTradeFragment target, View source) {
    this.target = target;

    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  /**
   * Throws on a second call because target is cleared on the first. No listeners are installed
   * here, so only the fields need resetting.
   */
  @Override
  public void unbind() {
    PFTradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segment_button = null;
    target.pager = null;
    target.ll_root = null;
  }
}
