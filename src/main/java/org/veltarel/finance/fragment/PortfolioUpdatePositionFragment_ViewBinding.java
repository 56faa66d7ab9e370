/*
 * Binds the views of the position-edit form from an inflated source view into the fields of a
 * PortfolioUpdatePositionFragment: name, code, long/short selector, open price, quantity, open
 * cost with its checkbox, and open date. Clicks on the open-date text, the confirm button and the
 * toolbar back icon go to the fragment's one onClick. unbind nulls those fields and detaches the
 * three listeners. The target field is the bound flag, so a second unbind throws.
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

public class PortfolioUpdatePositionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. unbind checks and clears it, so it guards against unbinding twice.
   */
  private PortfolioUpdatePositionFragment target;

  /**
   * These three views are held only so unbind can clear their listeners. The back icon has no
   * field on the target.
   */
  private View viewOpenDate;

  private View viewBtnNext;

  private View viewBackIcon;

  public PortfolioUpdatePositionFragment_ViewBinding(
      final PortfolioUpdatePositionFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the layout lacks the id or the view has
    // another type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.longShortView = Utils.findRequiredViewAsType(source, R.id.longShortView, "field 'longShortView'", LongShortView.class);
    target.et_openPrice = Utils.findRequiredViewAsType(source, R.id.et_open_price, "field 'et_openPrice'", EditText.class);
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
    target.tv_contractNum = Utils.findRequiredViewAsType(source, R.id.tv_contract_num, "field 'tv_contractNum'", TextView.class);
    target.et_openCost = Utils.findRequiredViewAsType(source, R.id.et_open_cost, "field 'et_openCost'", EditText.class);
    target.cb_openCost = Utils.findRequiredViewAsType(source, R.id.cb_open_cost, "field 'cb_openCost'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_open_date, "field 'tv_openDate' and method 'onClick'");
    target.tv_openDate = Utils.castView(view, R.id.tv_open_date, "field 'tv_openDate'", TextView.class);
    viewOpenDate = view;
    // The debouncing listener ignores a repeated click that arrives before the previous one is
    // handled, then forwards the view to the target's onClick.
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
    // Only a listener is bound here; the fragment handles this id by finishing its activity.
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
    PortfolioUpdatePositionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding counts as unbound even if a later line
    // fails.
    this.target = null;

    target.tv_name = null;
    target.tv_code = null;
    target.longShortView = null;
    target.et_openPrice = null;
    target.et_count = null;
    target.tv_contractNum = null;
    target.et_openCost = null;
    target.cb_openCost = null;
    target.tv_openDate = null;
    target.btn_next = null;

    // Removing the listeners releases the anonymous classes that capture the fragment.
    viewOpenDate.setOnClickListener(null);
    viewOpenDate = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
