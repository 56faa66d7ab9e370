/*
 * Binds the fragment's list view and routes clicks on the toolbar's left icon to its click method;
 * unbind clears both and throws if called twice. The left icon is kept only in this binding, so
 * its listener can be removed later.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class XJYFutureQueryTodaySuccessFragment_ViewBinding implements Unbinder {
  private XJYFutureQueryTodaySuccessFragment target;

  private View leftIconView;

  public XJYFutureQueryTodaySuccessFragment_ViewBinding(final XJYFutureQueryTodaySuccessFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);

    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    XJYFutureQueryTodaySuccessFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.listView = null;

    // Removing the listener drops the anonymous class's reference back to the fragment.
    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
