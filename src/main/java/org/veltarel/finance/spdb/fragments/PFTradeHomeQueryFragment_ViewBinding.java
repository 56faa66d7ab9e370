/*
 * Connects the fragment to its layout, ButterKnife style: the constructor finds the tab strip,
 * pager and left toolbar icon in the source view and assigns them to the fragment. It also routes
 * taps on the icon to the fragment's click method. unbind reverses each step and may run only
 * once.
 */
package org.veltarel.finance.spdb.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class PFTradeHomeQueryFragment_ViewBinding implements Unbinder {
  private PFTradeHomeQueryFragment target;

  private View iconLeftView;

  public PFTradeHomeQueryFragment_ViewBinding(final PFTradeHomeQueryFragment target, View source) {
    this.target = target;

    View view;
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", GKDTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    iconLeftView = view;
    // The debouncing listener drops rapid repeat taps before they reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PFTradeHomeQueryFragment target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segment_button = null;
    target.pager = null;

    // Removing the listener drops the reference that the anonymous listener holds to the fragment.
    iconLeftView.setOnClickListener(null);
    iconLeftView = null;
  }
}
