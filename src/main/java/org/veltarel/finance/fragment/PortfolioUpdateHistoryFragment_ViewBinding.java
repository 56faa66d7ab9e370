/*
 * Binds the views of a position form (name, code, long/short selector, open and close prices,
 * quantity, costs with checkboxes, and open and close dates) from an inflated source view into the
 * matching fields of a PortfolioUpdateHistoryFragment. It also sends clicks on the open-date text,
 * close-date text, next button and toolbar back icon to the target's single onClick method. The
 * constructor binds everything at once. unbind reverses it: it nulls the target's view fields and
 * detaches the four listeners. The target field serves as the bound flag, so the second call to
 * unbind throws.
 */
package org.veltarel.finance.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomButton;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.widget.LongShortView;

public class PortfolioUpdateHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. unbind reads it and clears it first, so it acts as the guard
   * against unbinding twice.
   */
  private PortfolioUpdateHistoryFragment target;

  /**
   * These four views are kept only so unbind can remove the listeners set on them. The back icon
   * has no field on the target, so viewBackIcon is the only reference to it.
   */
  private View viewOpenDate;

  private View viewCloseDate;

  private View viewBtnNext;

  private View viewBackIcon;

  public PortfolioUpdateHistoryFragment_ViewBinding(final PortfolioUpdateHistoryFragment target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a target field and a click listener.
    View view;
    // Each lookup throws, with the quoted field text in its message, if the layout lacks the id or
    // the view is not of the requested type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.longShortView = Utils.findRequiredViewAsType(source, R.id.longShortView, "field 'longShortView'", LongShortView.class);
    target.et_openPrice = Utils.findRequiredViewAsType(source, R.id.et_open_price, "field 'et_openPrice'", EditText.class);
    target.et_closePrice = Utils.findRequiredViewAsType(source, R.id.et_close_price, "field 'et_closePrice'", EditText.class);
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
    target.tv_contractNum = Utils.findRequiredViewAsType(source, R.id.tv_contract_num, "field 'tv_contractNum'", TextView.class);
    target.et_openCost = Utils.findRequiredViewAsType(source, R.id.et_open_cost, "field 'et_openCost'", EditText.class);
    target.et_closeCost = Utils.findRequiredViewAsType(source, R.id.et_close_cost, "field 'et_closeCost'", EditText.class);
    target.cb_openCost = Utils.findRequiredViewAsType(source, R.id.cb_open_cost, "field 'cb_openCost'", CheckBox.class);
    target.cb_closeCost = Utils.findRequiredViewAsType(source, R.id.cb_close_cost, "field 'cb_closeCost'", CheckBox.class);
    // The description names both the field and the method, so an error for a missing view points
    // at both bindings.
    view = Utils.findRequiredView(source, R.id.tv_open_date, "field 'tv_openDate' and method 'onClick'");
    target.tv_openDate = Utils.castView(view, R.id.tv_open_date, "field 'tv_openDate'", TextView.class);
    viewOpenDate = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, then forwards the view to the shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_date, "field 'tv_closeDate' and method 'onClick'");
    target.tv_closeDate = Utils.castView(view, R.id.tv_close_date, "field 'tv_closeDate'", TextView.class);
    viewCloseDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", CustomButton.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is bound here, so this view never reaches a target field and unbind has
    // nothing to null for it.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PortfolioUpdateHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so even if a later line throws, the binding already counts
    // as unbound.
    this.target = null;

    target.tv_name = null;
    target.tv_code = null;
    target.longShortView = null;
    target.et_openPrice = null;
    target.et_closePrice = null;
    target.et_count = null;
    target.tv_contractNum = null;
    target.et_openCost = null;
    target.et_closeCost = null;
    target.cb_openCost = null;
    target.cb_closeCost = null;
    target.tv_openDate = null;
    target.tv_closeDate = null;
    target.btn_next = null;

    // Removing the listeners releases the anonymous classes, which capture the target fragment.
    viewOpenDate.setOnClickListener(null);
    viewOpenDate = null;
    viewCloseDate.setOnClickListener(null);
    viewCloseDate = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
