/*
 * Connects ICBCZiJinAndKnotFragment's tab layout and pager fields to a view tree, and forwards
 * debounced back-icon clicks to its click method. unbind clears both fields and the listener, and
 * throws if run a second time.
 */
package org.veltarel.finance.icbc.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class ICBCZiJinAndKnotFragment_ViewBinding implements Unbinder {
  private ICBCZiJinAndKnotFragment target;

  /**
   * Kept so unbind can remove its listener; no fragment field holds this view.
   */
  private View viewBack;

  public ICBCZiJinAndKnotFragment_ViewBinding(final ICBCZiJinAndKnotFragment target,
      View source) {
    this.target = target;

    View view;
    target.tctvTab = Utils.findRequiredViewAsType(source, R.id.tctv_tab, "field 'tctvTab'", GKDTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ICBCZiJinAndKnotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tctvTab = null;
    target.mViewPager = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
