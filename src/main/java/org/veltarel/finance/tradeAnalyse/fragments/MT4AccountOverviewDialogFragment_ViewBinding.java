/*
 * Binds six panel views of MT4AccountOverviewDialogFragment: the loading panel, the statistics
 * content panel, and the network-failure panel with its text, image and button. The constructor
 * writes each view it finds into the fragment's field, and unbind nulls them along with the stored
 * target. The fragment's statistic text views are not touched here.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class MT4AccountOverviewDialogFragment_ViewBinding implements Unbinder {
  private MT4AccountOverviewDialogFragment target;

  @UiThread
  public MT4AccountOverviewDialogFragment_ViewBinding(MT4AccountOverviewDialogFragment target,
      View source) {
    this.target = target;

    // If any of these ids is missing from source or has another view type, the lookup throws an
    // exception that names the quoted field.
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWorK = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWorK'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LinearLayout.class);
    target.llMt4OverviewContent = Utils.findRequiredViewAsType(source, R.id.ll_mt4_overview_content, "field 'llMt4OverviewContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MT4AccountOverviewDialogFragment target = this.target;
    // A second unbind throws, because the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyNetWork = null;
    target.tvNetWork = null;
    target.ivNetWorK = null;
    target.btnNetWork = null;
    target.llytLoading = null;
    target.llMt4OverviewContent = null;
  }
}
