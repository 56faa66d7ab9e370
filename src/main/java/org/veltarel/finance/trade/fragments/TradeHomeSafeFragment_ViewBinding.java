/*
 * Binds TradeHomeSafeFragment's list and title views under a root view and routes back-icon clicks
 * through a debouncing listener to the fragment's click method. A missing or mistyped view makes
 * the constructor throw. unbind may run only once: it nulls the target first, so a second call
 * throws, then clears the view fields and the listener.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TradeHomeSafeFragment_ViewBinding implements Unbinder {
  private TradeHomeSafeFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View backIconView;

  public TradeHomeSafeFragment_ViewBinding(final TradeHomeSafeFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_more, "field 'listView'", ListView.class);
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
    TradeHomeSafeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvTitle = null;
    target.tb_tv_title = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
