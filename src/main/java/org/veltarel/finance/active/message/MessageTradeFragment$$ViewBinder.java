/*
 * Binds MessageTradeFragment's listView, loading and error fields to the views with the matching
 * ids under source. ButterKnife's findRequiredView fails with the quoted field description when a
 * view is missing, and unbind clears the same three fields.
 */
package org.veltarel.finance.active.message;

import android.view.View;

import butterknife.ButterKnife;

import org.veltarel.finance.R;

public class MessageTradeFragment$$ViewBinder<T extends MessageTradeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // castView casts the found view to the field's PullToRefreshListView type.
    target.listView = finder.castView((View) finder.findRequiredView(source, R.id.mb, "field 'listView'"), R.id.mb, "field 'listView'");
    target.loading = (View) finder.findRequiredView(source, R.id.ape, "field 'loading'");
    target.error = (View) finder.findRequiredView(source, R.id.apf, "field 'error'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.loading = null;
    target.error = null;
  }
}
