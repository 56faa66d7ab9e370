/*
 * Binds three required views of the matchmaking fragment (the content layout, the retry text and
 * the pull-to-refresh trade list) into the fragment's fields, and clears them in unbind. No
 * listeners are attached, so unbind only nulls fields, and calling it twice throws
 * IllegalStateException.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;

public class TradeMatchMakingFragment_ViewBinding implements Unbinder {
  private TradeMatchMakingFragment target;

  public TradeMatchMakingFragment_ViewBinding(TradeMatchMakingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so
    // binding fails as a whole rather than leaving a null field.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", RelativeLayout.class);
    target.tv_errRetry = Utils.findRequiredViewAsType(source, R.id.textView_errRetry, "field 'tv_errRetry'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView_trade, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    TradeMatchMakingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_content = null;
    target.tv_errRetry = null;
    target.listView = null;
  }
}
