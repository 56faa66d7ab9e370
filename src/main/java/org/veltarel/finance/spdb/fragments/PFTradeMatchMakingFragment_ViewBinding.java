/*
 * Binds three required views from the layout into the fragment's fields, ButterKnife style. Each
 * lookup throws if the id is missing or the view has the wrong type. unbind clears the fields and
 * may be called only once.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListView;
import org.veltarel.finance.R;

public class PFTradeMatchMakingFragment_ViewBinding implements Unbinder {
  private PFTradeMatchMakingFragment target;

  public PFTradeMatchMakingFragment_ViewBinding(PFTradeMatchMakingFragment target, View source) {
    this.target = target;

    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", RelativeLayout.class);
    target.tv_errRetry = Utils.findRequiredViewAsType(source, R.id.textView_errRetry, "field 'tv_errRetry'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView_trade, "field 'listView'", CustomListView.class);
  }

  @Override
  public void unbind() {
    PFTradeMatchMakingFragment target = this.target;
    // target is null after the first unbind, so a repeated call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_content = null;
    target.tv_errRetry = null;
    target.listView = null;
  }
}
