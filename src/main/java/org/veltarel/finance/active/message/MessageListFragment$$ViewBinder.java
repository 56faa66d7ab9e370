/*
 * Binds three views of a MessageListFragment by id, the pager, the title and the segment control,
 * and routes clicks on view f4 to the target's click method. Each lookup is required, so a missing
 * view fails the bind with the quoted field name in its message.
 */
package org.veltarel.finance.active.message;

import android.view.View;

import org.veltarel.finance.R;

public class MessageListFragment$$ViewBinder<T extends org.veltarel.finance.active.message.MessageListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.d1, "field 'pager'");
    target.pager = finder.castView(view, R.id.d1, "field 'pager'");
    view = finder.findRequiredView(source, R.id.dw, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.dw, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.cg, "field 'segment_button'");
    target.segment_button = finder.castView(view, R.id.cg, "field 'segment_button'");
    view = finder.findRequiredView(source, R.id.f4, "method 'click'");
    // DebouncingOnClickListener ignores a second click that arrives right after the first.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Clears the three fields only; the click listener stays attached to f4.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.tv_title = null;
    target.segment_button = null;
  }
}
