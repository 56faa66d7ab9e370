package org.veltarel.finance.active.message;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.TabScrollButton;

/**
 * Binds the pager, title and segment button, and sends clicks on R.id.f4 to target.click.
 */
public class MessageListFragment_ViewBinding implements Unbinder {
  private MessageListFragment target;

  private View clickView;

  public MessageListFragment_ViewBinding(final MessageListFragment target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.d1, "field 'pager'", ViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.dw, "field 'tv_title'", TextView.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.cg, "field 'segment_button'", TabScrollButton.class);
    view = Utils.findRequiredView(source, R.id.f4, "method 'click'");
    clickView = view;
    // The debouncing listener drops rapid repeat taps before calling click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tv_title = null;
    target.segment_button = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
