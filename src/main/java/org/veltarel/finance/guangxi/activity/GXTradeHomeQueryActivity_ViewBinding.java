/*
 * Connects GXTradeHomeQueryActivity to its layout. The constructor finds the tab layout and pager
 * by id and assigns them to the activity's fields, then routes clicks on the left toolbar icon to
 * click through a debouncing listener. unbind clears all of this and may run once; a second call
 * throws IllegalStateException.
 */
package org.veltarel.finance.guangxi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class GXTradeHomeQueryActivity_ViewBinding implements Unbinder {
  private GXTradeHomeQueryActivity target;

  private View leftIconView;

  public GXTradeHomeQueryActivity_ViewBinding(final GXTradeHomeQueryActivity target, View source) {
    this.target = target;

    View view;
    target.tctvTab = Utils.findRequiredViewAsType(source, R.id.tctv_tab, "field 'tctvTab'", GKDTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    // Kept so unbind can remove the click listener, which otherwise still refers to the activity.
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GXTradeHomeQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tctvTab = null;
    target.mViewPager = null;

    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
