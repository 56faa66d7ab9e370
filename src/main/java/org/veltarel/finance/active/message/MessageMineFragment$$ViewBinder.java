/*
 * Assigns the list, loading and error views of a MessageMineFragment from its layout by id and
 * clears them on unbind. Each lookup is required, so a missing id fails the bind with the quoted
 * field name.
 */
package org.veltarel.finance.active.message;

import android.view.View;

import org.veltarel.finance.R;

public class MessageMineFragment$$ViewBinder<T extends org.veltarel.finance.active.message.MessageMineFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mb, "field 'listView'");
    target.listView = finder.castView(view, R.id.mb, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ape, "field 'loading'");
    // loading and error are plain Views, so no cast is needed.
    target.loading = view;
    view = finder.findRequiredView(source, R.id.apf, "field 'error'");
    target.error = view;
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.loading = null;
    target.error = null;
  }
}
