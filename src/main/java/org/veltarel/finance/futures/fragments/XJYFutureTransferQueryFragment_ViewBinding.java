/*
 * Binds the fragment's tab button and pager by id and nulls both in unbind; no click listeners are
 * set. A second unbind throws IllegalStateException.
 */
package org.veltarel.finance.futures.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class XJYFutureTransferQueryFragment_ViewBinding implements Unbinder {
  private XJYFutureTransferQueryFragment target;


  public XJYFutureTransferQueryFragment_ViewBinding(final XJYFutureTransferQueryFragment target, View source) {
    this.target = target;

    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);

  }

  @Override
  public void unbind() {
    XJYFutureTransferQueryFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so a repeated unbind fails at the check above.
    this.target = null;

    target.segment_button = null;
    target.pager = null;


  }
}
