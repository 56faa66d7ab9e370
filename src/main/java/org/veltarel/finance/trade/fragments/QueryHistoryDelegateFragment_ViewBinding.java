/*
 * Connects QueryHistoryDelegateFragment to its layout: finds the list and range text views in the
 * given root and casts them to their field types. A debounced click listener on the select row
 * forwards taps to the fragment's click method. unbind clears the fields and the listener and may
 * be called only once.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;

public class QueryHistoryDelegateFragment_ViewBinding implements Unbinder {
  private QueryHistoryDelegateFragment target;

  private View llSelectView;

  public QueryHistoryDelegateFragment_ViewBinding(final QueryHistoryDelegateFragment target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.querytime = Utils.findRequiredViewAsType(source, R.id.tv_querytime, "field 'querytime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select, "method 'click'");
    llSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    QueryHistoryDelegateFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.querytime = null;

    llSelectView.setOnClickListener(null);
    llSelectView = null;
  }
}
