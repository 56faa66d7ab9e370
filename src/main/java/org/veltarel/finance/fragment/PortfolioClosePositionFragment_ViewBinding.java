/*
 * Binds the views and clicks of PortfolioClosePositionFragment. The constructor finds each
 * required view in the inflated layout by id, assigns it to the fragment's field, and attaches
 * debouncing listeners that send clicks on the close date label, submit button and toolbar back
 * icon to the fragment's onClick. unbind reverses this once: it nulls the fragment's view fields
 * and detaches those three listeners, and a second call throws. The three View fields exist only
 * so unbind can reach those listeners.
 */
package org.veltarel.finance.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomButton;
import org.veltarel.finance.portfolio.R;

public class PortfolioClosePositionFragment_ViewBinding implements Unbinder {
  private PortfolioClosePositionFragment target;

  private View viewBack;

  private View viewCloseDate;

  private View viewNext;

  @UiThread
  public PortfolioClosePositionFragment_ViewBinding(final PortfolioClosePositionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when a view is missing or of the wrong type, and the
    // description string names the field in that error.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.tv_direction = Utils.findRequiredViewAsType(source, R.id.tv_direction, "field 'tv_direction'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_profit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tv_profit'", TextView.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.tv_newPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tv_newPrice'", TextView.class);
    target.tv_openPrice = Utils.findRequiredViewAsType(source, R.id.tv_open_price, "field 'tv_openPrice'", TextView.class);
    target.tv_tradeUnit = Utils.findRequiredViewAsType(source, R.id.tv_trade_unit, "field 'tv_tradeUnit'", TextView.class);
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
    target.et_closePrice = Utils.findRequiredViewAsType(source, R.id.et_close_price, "field 'et_closePrice'", EditText.class);
    target.et_closeCost = Utils.findRequiredViewAsType(source, R.id.et_close_cost, "field 'et_closeCost'", EditText.class);
    target.cb_closeCost = Utils.findRequiredViewAsType(source, R.id.cb_close_cost, "field 'cb_closeCost'", CheckBox.class);
    // Clickable views are kept both in the fragment's field and in viewCloseDate or viewNext, so
    // unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.tv_close_date, "field 'tv_closeDate' and method 'onClick'");
    target.tv_closeDate = Utils.castView(view, R.id.tv_close_date, "field 'tv_closeDate'", TextView.class);
    viewCloseDate = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap on btn_next
    // leads to one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", CustomButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cl_top_bg = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top_bg'", ConstraintLayout.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    // The back icon has no field on the fragment and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioClosePositionFragment target = this.target;
    // target is nulled right after this check, so a second unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_code = null;
    target.tv_direction = null;
    target.tv_count = null;
    target.tv_profit = null;
    target.tv_percent = null;
    target.tv_newPrice = null;
    target.tv_openPrice = null;
    target.tv_tradeUnit = null;
    target.et_count = null;
    target.et_closePrice = null;
    target.et_closeCost = null;
    target.cb_closeCost = null;
    target.tv_closeDate = null;
    target.btn_next = null;
    target.cl_top_bg = null;
    target.tv_1 = null;

    // Clearing the listeners drops the views' references to the fragment through onClick.
    viewCloseDate.setOnClickListener(null);
    viewCloseDate = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
