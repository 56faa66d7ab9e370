/*
 * Binds six views of the rules fragment's layout into its fields and routes clicks on the retry
 * button to the fragment's onClick. The button is found once, cast into its field and kept so
 * unbind can detach its listener. unbind nulls every field, and a second call throws.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class TradeRulesFragment_ViewBinding implements Unbinder {
  private TradeRulesFragment target;

  private View viewBtnNetworkFailure;

  public TradeRulesFragment_ViewBinding(final TradeRulesFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the class does not match; the quoted
    // text names the field in that message.
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", PullToRefreshRecycleView.class);
    target.ttv_network_failure = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttv_network_failure'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btn_network_failure' and method 'onClick'");
    target.btn_network_failure = Utils.castView(view, R.id.btn_network_failure, "field 'btn_network_failure'", Button.class);
    viewBtnNetworkFailure = view;
    // Debounced, so rapid taps on retry reach onClick, and so requestData, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_network_failure = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tv_network_failure'", TextView.class);
    target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    TradeRulesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, lv_content is null, which showLoading2, showTradeRules and showRulesError test
    // in order to skip their work.
    target.lv_content = null;
    target.ttv_network_failure = null;
    target.btn_network_failure = null;
    target.tv_network_failure = null;
    target.lly_network_failure = null;
    target.loadingView = null;

    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
  }
}
