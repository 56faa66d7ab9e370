/*
 * Finds the container fragment's tab bar and pager by id and stores them in its fields, and sends
 * clicks on the toolbar's left icon to its click method through a debouncing listener. unbind
 * works only once: it nulls the target's fields and detaches the listener, and a second call
 * throws IllegalStateException.
 */
package org.veltarel.finance.futures.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class ZDFuturesZiJinAndKnotFragment_ViewBinding implements Unbinder {
  private ZDFuturesZiJinAndKnotFragment target;

  private View viewLeftIcon;

  public ZDFuturesZiJinAndKnotFragment_ViewBinding(final ZDFuturesZiJinAndKnotFragment target,
      View source) {
    this.target = target;

    View view;
    target.tctvTab = Utils.findRequiredViewAsType(source, R.id.tctv_tab, "field 'tctvTab'", GKDTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    // Kept only so unbind can remove the click listener later.
    viewLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZDFuturesZiJinAndKnotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tctvTab = null;
    target.mViewPager = null;

    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
  }
}
