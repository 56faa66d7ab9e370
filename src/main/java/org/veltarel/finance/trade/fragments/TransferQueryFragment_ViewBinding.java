/*
 * Binds the transfer query fragment's pull-to-refresh list and its network-failure panel by id,
 * and clears both fields on unbind, which may run only once.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;

public class TransferQueryFragment_ViewBinding implements Unbinder {
  private TransferQueryFragment target;

  public TransferQueryFragment_ViewBinding(TransferQueryFragment target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or the view has the wrong class.
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", PullToRefreshListView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TransferQueryFragment target = this.target;
    // A nulled target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.llyNetWork = null;
  }
}
