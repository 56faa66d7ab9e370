/*
 * Binds SeasonToolFragment's view fields and click handlers to the inflated layout, and undoes
 * this in unbind. Three clickable views route to target.onClick through debouncing listeners.
 * Their references are kept so unbind can detach those listeners.
 */
package org.veltarel.finance.active.markets;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;

public class SeasonToolFragment_ViewBinding implements Unbinder {
  private SeasonToolFragment target;

  private View viewQuoteName;

  private View viewBack;

  private View viewNetworkFailure;

  /**
   * Every lookup uses the required variant, so a missing id or wrong view type fails at bind time
   * with a message naming the field.
   */
  public SeasonToolFragment_ViewBinding(final SeasonToolFragment target, View source) {
    this.target = target;

    View view;
    target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", ScrollView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.tv_quoteName = Utils.findRequiredViewAsType(source, R.id.tv_quote_name, "field 'tv_quoteName'", TextView.class);
    target.tv_refreshTime = Utils.findRequiredViewAsType(source, R.id.tv_refresh_time, "field 'tv_refreshTime'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    // cl_quote_name is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.cl_quote_name, "field 'cl_quoteName' and method 'onClick'");
    target.cl_quoteName = Utils.castView(view, R.id.cl_quote_name, "field 'cl_quoteName'", ConstraintLayout.class);
    viewQuoteName = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'onClick'");
    viewNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeasonToolFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment no longer holds views after unbinding.
    target.cl_content = null;
    target.loadingView = null;
    target.llyNetWork = null;
    target.tv_quoteName = null;
    target.tv_refreshTime = null;
    target.tv_desc = null;
    target.cl_quoteName = null;

    // Listeners are detached before the saved references are dropped.
    viewQuoteName.setOnClickListener(null);
    viewQuoteName = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
  }
}
