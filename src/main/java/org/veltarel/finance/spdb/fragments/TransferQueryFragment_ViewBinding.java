/*
 * Finds TransferQueryFragment's seven views in the inflated layout, checks each against its
 * expected type and assigns it to the matching field. unbind sets every field and the target to
 * null, and it throws IllegalStateException if it is called again. No click listeners are set
 * here, because the fragment attaches its own in initViews.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomListViewCircle;
import org.veltarel.finance.R;

public class TransferQueryFragment_ViewBinding implements Unbinder {
  private TransferQueryFragment target;

  public TransferQueryFragment_ViewBinding(TransferQueryFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has the wrong type, and the message
    // names the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListViewCircle.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.btn_query = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btn_query'", Button.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
  }

  @Override
  public void unbind() {
    TransferQueryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.llyloading = null;
    target.btn_query = null;
    target.ivNetWor = null;
  }
}
