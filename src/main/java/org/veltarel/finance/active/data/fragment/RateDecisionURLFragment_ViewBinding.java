/*
 * Connects RateDecisionURLFragment's three view fields to the views in its layout and clears them
 * again on unbind, following ButterKnife's Unbinder contract.
 */
package org.veltarel.finance.active.data.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.common.BaseWebView;

public class RateDecisionURLFragment_ViewBinding<T extends RateDecisionURLFragment> implements Unbinder {
  protected T target;

  public RateDecisionURLFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here, before initViews uses
    // the fields.
    target.web = Utils.findRequiredViewAsType(source, R.id.webview, "field 'web'", BaseWebView.class);
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.webview_progressbar, "field 'myProgressBar'", ProgressBar.class);
    target.errorView = Utils.findRequiredView(source, R.id.lly_network_failure, "field 'errorView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.web = null;
    target.myProgressBar = null;
    target.errorView = null;

    this.target = null;
  }
}
