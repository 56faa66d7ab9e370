/*
 * Binds the tab layout and the pager of GXZiJinAndKnotFragment and sends clicks on the back icon
 * to its click method through a DebouncingOnClickListener. unbind sets those fields back to null
 * and removes the listener.
 */
package org.veltarel.finance.guangxi.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

/**
 * 广西资金和日结单
 */

public class GXZiJinAndKnotFragment_ViewBinding implements Unbinder {
  private GXZiJinAndKnotFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewIconLeft;

  public GXZiJinAndKnotFragment_ViewBinding(final GXZiJinAndKnotFragment target, View source) {
    this.target = target;

    View view;
    target.tctvTab = Utils.findRequiredViewAsType(source, R.id.tctv_tab, "field 'tctvTab'", GKDTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewIconLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    GXZiJinAndKnotFragment target = this.target;
    // Bindings may be cleared only once. A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tctvTab = null;
    target.mViewPager = null;

    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
  }
}
