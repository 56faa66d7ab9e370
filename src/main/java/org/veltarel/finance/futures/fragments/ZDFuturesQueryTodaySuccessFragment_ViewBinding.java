/*
 * Implements Butterknife's Unbinder for the fragment: the constructor assigns listView from the
 * inflated view, and unbind clears it. unbind can run once only.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class ZDFuturesQueryTodaySuccessFragment_ViewBinding implements Unbinder {
  private ZDFuturesQueryTodaySuccessFragment target;

  public ZDFuturesQueryTodaySuccessFragment_ViewBinding(ZDFuturesQueryTodaySuccessFragment target,
      View source) {
    this.target = target;

    // Fails when contentView is missing or is not a CustomListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
  }

  @Override
  public void unbind() {
    ZDFuturesQueryTodaySuccessFragment target = this.target;
    // A second unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Drops the fragment reference before clearing the field.
    this.target = null;

    target.listView = null;
  }
}
