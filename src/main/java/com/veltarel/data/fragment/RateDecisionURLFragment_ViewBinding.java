/*
 * Binds RateDecisionURLFragment's web view, progress bar and error panel from the inflated layout
 * and clears them again; unbind may run only once and throws IllegalStateException on a second
 * call.
 */
package com.veltarel.data.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.veltarel.finance.common.BaseWebView;

public class RateDecisionURLFragment_ViewBinding implements Unbinder {
  private RateDecisionURLFragment target;

  public RateDecisionURLFragment_ViewBinding(RateDecisionURLFragment target, View source) {
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.webview, "field 'web'", BaseWebView.class);
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.webview_progressbar, "field 'myProgressBar'", ProgressBar.class);
    // errorView is a plain View, so it is looked up without a type check.
    target.errorView = Utils.findRequiredView(source, R.id.lly_network_failure, "field 'errorView'");
  }

  @Override
  public void unbind() {
    RateDecisionURLFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
    target.myProgressBar = null;
    target.errorView = null;
  }
}
