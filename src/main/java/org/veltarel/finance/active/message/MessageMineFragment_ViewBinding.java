package org.veltarel.finance.active.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;

/**
 * All three views are required, so a missing id throws while binding.
 */
public class MessageMineFragment_ViewBinding implements Unbinder {
  private MessageMineFragment target;

  public MessageMineFragment_ViewBinding(MessageMineFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.mb, "field 'listView'", PullToRefreshListView.class);
    target.loading = Utils.findRequiredView(source, R.id.ape, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.apf, "field 'error'");
  }

  @Override
  public void unbind() {
    MessageMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.loading = null;
    target.error = null;
  }
}
