/*
 * Connects RemindActivity's three view fields to views found by id in the given root; it fails
 * with the quoted field name if a view is missing or has another type. unbind clears those fields
 * and the stored target, and calling it a second time throws IllegalStateException.
 */
package org.veltarel.finance.active.me.remind;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class RemindActivity_ViewBinding implements Unbinder {
  private RemindActivity target;

  public RemindActivity_ViewBinding(RemindActivity target, View source) {
    this.target = target;

    target.ivRemindBack = Utils.findRequiredViewAsType(source, R.id.iv_remind_back, "field 'ivRemindBack'", TextView.class);
    target.tabRemind = Utils.findRequiredViewAsType(source, R.id.tab_remind, "field 'tabRemind'", GKDTabLayout.class);
    target.vpRemind = Utils.findRequiredViewAsType(source, R.id.vp_remind, "field 'vpRemind'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind hits the exception above.
    this.target = null;

    target.ivRemindBack = null;
    target.tabRemind = null;
    target.vpRemind = null;
  }
}
