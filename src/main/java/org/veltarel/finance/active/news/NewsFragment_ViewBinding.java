/*
 * Binds NewsFragment's three view fields to views found by id in the given root. It fails at once
 * when a view is missing or has the wrong type, and it sets the fields back to null on unbind.
 */
package org.veltarel.finance.active.news;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.TabScrollButton;
import org.veltarel.finance.view.loading.LoadingLayout;

public class NewsFragment_ViewBinding<T extends NewsFragment> implements Unbinder {
  protected T target;

  public NewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the end of the first unbind clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.segment_button = null;
    target.llyt_loading = null;

    this.target = null;
  }
}
