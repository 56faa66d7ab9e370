/*
 * Finds the fragment's pull-to-refresh list by id in the given root and assigns it to the
 * fragment. unbind nulls that field; a second call throws, because the first call already cleared
 * the target.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;

public class QueryTodayDelegateFragment_ViewBinding implements Unbinder {
  private QueryTodayDelegateFragment target;

  public QueryTodayDelegateFragment_ViewBinding(QueryTodayDelegateFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    QueryTodayDelegateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
