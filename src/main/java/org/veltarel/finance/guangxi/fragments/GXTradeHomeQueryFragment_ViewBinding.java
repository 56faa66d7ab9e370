/*
 * Assigns the tab layout and the pager of GXTradeHomeQueryFragment from its inflated layout; both
 * ids are required and type-checked. There are no click bindings here, so unbind only nulls the
 * two fields, and a second unbind throws.
 */
package org.veltarel.finance.guangxi.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class GXTradeHomeQueryFragment_ViewBinding implements Unbinder {
  private GXTradeHomeQueryFragment target;

  public GXTradeHomeQueryFragment_ViewBinding(GXTradeHomeQueryFragment target, View source) {
    this.target = target;

    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", GKDTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GXTradeHomeQueryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind finds it null and fails.
    this.target = null;

    target.segment_button = null;
    target.pager = null;
  }
}
