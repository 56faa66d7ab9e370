/*
 * Binds the tab layout and pager of an ICBCTradeHomeQueryFragment's view into that fragment's
 * fields and clears them again on unbind; it sets no listeners.
 */
package org.veltarel.finance.icbc.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class ICBCTradeHomeQueryFragment_ViewBinding implements Unbinder {
  private ICBCTradeHomeQueryFragment target;

  public ICBCTradeHomeQueryFragment_ViewBinding(ICBCTradeHomeQueryFragment target, View source) {
    this.target = target;

    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", GKDTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ICBCTradeHomeQueryFragment target = this.target;
    // The first unbind nulls the target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segment_button = null;
    target.pager = null;
  }
}
