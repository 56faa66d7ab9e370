/*
 * Binds the trade screen's segment tab bar, view pager and title text onto a TradeActivity. Clicks
 * on the title bar's right text and left icon go to its one click method, which must tell them
 * apart by id. unbind undoes this once; a second call throws.
 */
package org.veltarel.finance.trade.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class TradeActivity_ViewBinding implements Unbinder {
  private TradeActivity target;

  /**
   * Only the click views are kept, because unbind must remove their listeners; the other three are
   * reached through the target.
   */
  private View rightView;
  private View leftView;

  public TradeActivity_ViewBinding(final TradeActivity target, View source) {
    this.target = target;

    View view;
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'click'");
    rightView = view;
    // Debounced, so a fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    TradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeat unbind hits the exception above.
    this.target = null;

    target.segment_button = null;
    target.pager = null;
    target.tvTitle = null;

    rightView.setOnClickListener(null);
    rightView = null;
    leftView.setOnClickListener(null);
    leftView = null;
  }
}
