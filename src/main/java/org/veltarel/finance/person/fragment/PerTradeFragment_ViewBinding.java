/*
 * Binds PerTradeFragment's tab layout and pager by ID, throwing if either view is missing or has
 * the wrong type. unbind nulls both fields and clears the target, so a second unbind throws
 * IllegalStateException.
 */
package org.veltarel.finance.person.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.moduletrade.R;

public class PerTradeFragment_ViewBinding<T extends PerTradeFragment> implements Unbinder {
  protected T target;

  public PerTradeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", GKDTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabView = null;
    target.viewPager = null;

    this.target = null;
  }
}
