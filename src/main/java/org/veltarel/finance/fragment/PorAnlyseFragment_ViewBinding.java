/*
 * Binds PorAnlyseFragment's tab button, pager and title bar from the inflated view by id, and
 * clears them again on unbind. Each lookup throws if the view is missing or has another type.
 */
package org.veltarel.finance.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.portfolio.R;

public class PorAnlyseFragment_ViewBinding implements Unbinder {
  private PorAnlyseFragment target;

  public PorAnlyseFragment_ViewBinding(PorAnlyseFragment target, View source) {
    this.target = target;

    target.segmentButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segmentButton'", TabScrollButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    PorAnlyseFragment target = this.target;
    // A second unbind throws, because the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentButton = null;
    target.viewPager = null;
    target.titleBar = null;
  }
}
