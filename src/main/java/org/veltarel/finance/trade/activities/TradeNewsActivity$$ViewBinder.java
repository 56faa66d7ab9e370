/*
 * Binds the activity's back ImageView for ButterKnife: bind looks up the required view R.id.dm and
 * casts it into rlyrBack, and unbind sets that field back to null.
 */
package org.veltarel.finance.trade.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import org.veltarel.finance.R;

public class TradeNewsActivity$$ViewBinder<T extends TradeNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if R.id.dm is absent from the source; the quoted field name is used
    // in that error message.
    view = finder.findRequiredView(source, R.id.dm, "field 'rlyrBack'");
    target.rlyrBack = finder.castView(view, R.id.dm, "field 'rlyrBack'");
  }

  @Override public void unbind(T target) {
    target.rlyrBack = null;
  }
}
