/*
 * ButterKnife-style binding for PFTradeNewCardActivity. The constructor looks up each required
 * view in the source view by id and stores it in the target's fields, and unbind clears them. Only
 * the crash-account text view gets a click listener, routed to the target's onClick, and the
 * binding keeps that view so unbind can remove the listener.
 */
package org.veltarel.finance.spdb.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnobex.corechart.charts.CandleStickChart;

import org.veltarel.finance.R;
import org.veltarel.finance.view.IFLinearLayout;
import org.veltarel.finance.view.ScrollButton;
import org.veltarel.finance.view.TradeCardBackView;
import org.veltarel.finance.view.UserHeadView;

public class PFTradeNewCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call sees null and throws.
   */
  private PFTradeNewCardActivity target;

  /**
   * Kept separately because unbind must remove the listener from this view after the target's
   * field has already been cleared.
   */
  private View viewCrashAccount;

  public PFTradeNewCardActivity_ViewBinding(final PFTradeNewCardActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws, naming the field, if the id is missing from the layout,
    // so a layout that drops any of these ids breaks construction.
    target.root = Utils.findRequiredView(source, R.id.rl_kchart, "field 'root'");
    target.mChart = Utils.findRequiredViewAsType(source, R.id.stockChartView, "field 'mChart'", CandleStickChart.class);
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", IFLinearLayout.class);
    target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
    target.view_no_data = Utils.findRequiredViewAsType(source, R.id.view_no_data, "field 'view_no_data'", LinearLayout.class);
    target.fl_chart = Utils.findRequiredViewAsType(source, R.id.fl_chart, "field 'fl_chart'", FrameLayout.class);
    target.sv_root = Utils.findRequiredView(source, R.id.sv_root, "field 'sv_root'");
    target.userHeadView = Utils.findRequiredViewAsType(source, R.id.uv_head, "field 'userHeadView'", UserHeadView.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", ScrollButton.class);
    // The iv_info field is bound to the id tv_0 and typed as TextView.
    target.iv_info = Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'iv_info'", TextView.class);
    target.cb_pop = Utils.findRequiredViewAsType(source, R.id.cb_pop, "field 'cb_pop'", TradeCardBackView.class);
    target.mFundsGuide = Utils.findRequiredView(source, R.id.fl_funds_card_guide, "field 'mFundsGuide'");
    target.help_back = Utils.findRequiredView(source, R.id.help_back, "field 'help_back'");
    target.help_chart = Utils.findRequiredView(source, R.id.help_chart, "field 'help_chart'");
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    view = Utils.findRequiredView(source, R.id.tv_crash_account, "field 'tvCrashAccount' and method 'onClick'");
    target.tvCrashAccount = Utils.castView(view, R.id.tv_crash_account, "field 'tvCrashAccount'", TextView.class);
    viewCrashAccount = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PFTradeNewCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.mChart = null;
    target.llytLoading = null;
    target.lly_network_failure = null;
    target.view_no_data = null;
    target.fl_chart = null;
    target.sv_root = null;
    target.userHeadView = null;
    target.segment_button = null;
    target.iv_info = null;
    target.cb_pop = null;
    target.mFundsGuide = null;
    target.help_back = null;
    target.help_chart = null;
    target.view_bg = null;
    target.tvCrashAccount = null;

    // Uses the saved view because target.tvCrashAccount has already been set to null above.
    viewCrashAccount.setOnClickListener(null);
    viewCrashAccount = null;
  }
}
