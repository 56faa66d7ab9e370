/*
 * Binds TradeHomeQueryFragment's annotated fields to views under a given root and wires the back
 * icon to the fragment's click method. The constructor fills the four view fields and throws if an
 * id is missing or has the wrong type. Back-icon clicks go through a debouncing listener that
 * drops rapid repeat clicks. unbind reverses all of this once: it clears the fields, detaches the
 * listener and rejects a second call.
 */
package org.veltarel.finance.trade.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class TradeHomeQueryFragment_ViewBinding implements Unbinder {
  private TradeHomeQueryFragment target;

  /**
   * Held only so unbind can remove the listener set on it.
   */
  private View backIconView;

  public TradeHomeQueryFragment_ViewBinding(final TradeHomeQueryFragment target, View source) {
    this.target = target;

    View view;
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tvTitle'", TextView.class);
    target.tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tb_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TradeHomeQueryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a later unbind call fails the check above.
    this.target = null;

    target.segment_button = null;
    target.pager = null;
    target.tvTitle = null;
    target.tb_tv_title = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
