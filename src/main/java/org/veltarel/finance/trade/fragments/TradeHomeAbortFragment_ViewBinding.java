/*
 * Binds the abort fragment's list and two title views by id, and sends clicks on the left toolbar
 * icon to its click method.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;

public class TradeHomeAbortFragment_ViewBinding implements Unbinder {
  private TradeHomeAbortFragment target;

  /**
   * Kept so that unbind can remove the click listener again.
   */
  private View iconLeftView;

  public TradeHomeAbortFragment_ViewBinding(final TradeHomeAbortFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", PullToRefreshListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tvTitle'", TextView.class);
    target.tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tb_tv_title'", TextView.class);
    // The icon is looked up only for its listener; DebouncingOnClickListener ignores rapid repeat
    // clicks.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    iconLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TradeHomeAbortFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvTitle = null;
    target.tb_tv_title = null;

    // Removing the listener stops later clicks from reaching the fragment after unbind.
    iconLeftView.setOnClickListener(null);
    iconLeftView = null;
  }
}
