/*
 * Connects ICBCTradeHomeQueryActivity's tab layout and pager fields to their views and routes
 * clicks on the toolbar's left icon to the activity's click method through a debouncing listener.
 * unbind clears those fields and the listener. It can run only once; a second call throws
 * IllegalStateException.
 */
package org.veltarel.finance.icbc.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class ICBCTradeHomeQueryActivity_ViewBinding implements Unbinder {
  private ICBCTradeHomeQueryActivity target;

  private View viewIcon1Left;

  public ICBCTradeHomeQueryActivity_ViewBinding(final ICBCTradeHomeQueryActivity target,
      View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if an id is absent from the layout or has the wrong type, so
    // the layout must contain both views.
    target.tctvTab = Utils.findRequiredViewAsType(source, R.id.tctv_tab, "field 'tctvTab'", GKDTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewIcon1Left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any later call hit the "already cleared" check.
    ICBCTradeHomeQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tctvTab = null;
    target.mViewPager = null;

    viewIcon1Left.setOnClickListener(null);
    viewIcon1Left = null;
  }
}
