/*
 * Binds the history fragment's list and query-time text to the views with those ids in the given
 * root, and routes clicks on the select area to the fragment's click method through a listener
 * that drops clicks arriving too soon after another. unbind clears the bound fields and the click
 * listener, and throws if it is called a second time.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;

public class QueryHistorySuccessFragment_ViewBinding implements Unbinder {
  private QueryHistorySuccessFragment target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View viewSelect;

  public QueryHistorySuccessFragment_ViewBinding(final QueryHistorySuccessFragment target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.querytime = Utils.findRequiredViewAsType(source, R.id.tv_querytime, "field 'querytime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select, "method 'click'");
    viewSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    QueryHistorySuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.querytime = null;

    viewSelect.setOnClickListener(null);
    viewSelect = null;
  }
}
