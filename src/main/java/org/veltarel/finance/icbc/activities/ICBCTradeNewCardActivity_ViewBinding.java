/*
 * Fills ICBCTradeNewCardActivity's view fields from the inflated layout: the candlestick chart,
 * loading, failure and no-data containers, title, header, segment button, card back view, funds
 * guide and background. The crash-account text view is wired to the activity's onClick through a
 * debouncing listener. unbind nulls every bound field and removes that listener, and it throws
 * IllegalStateException if called after the bindings are already cleared.
 */
package org.veltarel.finance.icbc.activities;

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

public class ICBCTradeNewCardActivity_ViewBinding implements Unbinder {
  private ICBCTradeNewCardActivity target;

  private View viewCrashAccount;

  public ICBCTradeNewCardActivity_ViewBinding(final ICBCTradeNewCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id, or a view of another type for the typed fields,
    // raises an exception during binding.
    target.root = Utils.findRequiredView(source, R.id.rl_kchart, "field 'root'");
    target.mChart = Utils.findRequiredViewAsType(source, R.id.stockChartView, "field 'mChart'", CandleStickChart.class);
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", IFLinearLayout.class);
    target.lly_network_failure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'lly_network_failure'", LinearLayout.class);
    target.view_no_data = Utils.findRequiredViewAsType(source, R.id.view_no_data, "field 'view_no_data'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.fl_chart = Utils.findRequiredViewAsType(source, R.id.fl_chart, "field 'fl_chart'", FrameLayout.class);
    target.sv_root = Utils.findRequiredView(source, R.id.sv_root, "field 'sv_root'");
    target.userHeadView = Utils.findRequiredViewAsType(source, R.id.uv_head, "field 'userHeadView'", UserHeadView.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", ScrollButton.class);
    target.cb_pop = Utils.findRequiredViewAsType(source, R.id.cb_pop, "field 'cb_pop'", TradeCardBackView.class);
    target.mFundsGuide = Utils.findRequiredView(source, R.id.fl_funds_card_guide, "field 'mFundsGuide'");
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    // This view is bound both as a field and as a click source, so it is looked up once, then cast
    // and kept for removing the listener in unbind.
    view = Utils.findRequiredView(source, R.id.tv_crash_account, "field 'tvCrashAccount' and method 'onClick'");
    target.tvCrashAccount = Utils.castView(view, R.id.tv_crash_account, "field 'tvCrashAccount'", TextView.class);
    viewCrashAccount = view;
    // DebouncingOnClickListener drops a second click fired in the same frame before passing the
    // view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and clearing target first lets a repeated unbind fail fast instead of touching
    // nulled views.
    ICBCTradeNewCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.mChart = null;
    target.llytLoading = null;
    target.lly_network_failure = null;
    target.view_no_data = null;
    target.tv_title = null;
    target.fl_chart = null;
    target.sv_root = null;
    target.userHeadView = null;
    target.segment_button = null;
    target.cb_pop = null;
    target.mFundsGuide = null;
    target.view_bg = null;
    target.tvCrashAccount = null;

    viewCrashAccount.setOnClickListener(null);
    viewCrashAccount = null;
  }
}
