/*
 * Assigns RemindIndicatorHomeFragment's tab bar and pager from a root view by id, and clears them
 * again on unbind.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class RemindIndicatorHomeFragment_ViewBinding implements Unbinder {
  private RemindIndicatorHomeFragment target;

  @UiThread
  public RemindIndicatorHomeFragment_ViewBinding(RemindIndicatorHomeFragment target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist and be of the field's type.
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", GKDTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RemindIndicatorHomeFragment target = this.target;
    // Stops a second unbind once the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segment_button = null;
    target.pager = null;
  }
}
