/*
 * Connects the views of an AGCurrentToRegularActivity layout to that activity's fields, and sends
 * clicks on four of those views to its onClick method. The constructor finds each view by id
 * inside the given source view and stores it. Later, unbind clears those fields and removes the
 * listeners. unbind can succeed only once for each binding object.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.resource.IconFontTextView;

public class AGCurrentToRegularActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind runs; a null here means the binding has already been cleared.
   */
  private AGCurrentToRegularActivity target;

  /**
   * These four fields hold the views that get click listeners, so unbind can remove the listeners
   * later. Two of these views also fill target fields, and two exist only to be clicked.
   */
  private View viewBuyNext;

  private View viewTitleLeft;

  private View viewBuyCurrent;

  private View viewTurnAll;

  /**
   * Every lookup is required, so a view missing from source makes the lookup fail. The quoted text
   * names the field or method in that failure message.
   */
  public AGCurrentToRegularActivity_ViewBinding(final AGCurrentToRegularActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_buyTips = Utils.findRequiredViewAsType(source, R.id.tv_buy_tips, "field 'tv_buyTips'", TextView.class);
    target.ll_buyCurrent = Utils.findRequiredViewAsType(source, R.id.ll_buy_current, "field 'll_buyCurrent'", LinearLayout.class);
    target.ll_turnAll = Utils.findRequiredViewAsType(source, R.id.ll_turn_all, "field 'll_turnAll'", LinearLayout.class);
    target.tv_currentNo = Utils.findRequiredViewAsType(source, R.id.tv_current_no, "field 'tv_currentNo'", TextView.class);
    // The view is found once as a plain View. That one object is then cast into the field, kept
    // for unbinding and given the listener.
    view = Utils.findRequiredView(source, R.id.bt_buy_next, "field 'bt_next' and method 'onClick'");
    target.bt_next = Utils.castView(view, R.id.bt_buy_next, "field 'bt_next'", TextView.class);
    viewBuyNext = view;
    // The debouncing listener drops rapid repeated clicks, then passes the clicked view to the
    // target's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.public_tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'public_tb_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "field 'tv_left' and method 'onClick'");
    target.tv_left = Utils.castView(view, R.id.public_tb_tv_icon1_left, "field 'tv_left'", IconFontTextView.class);
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.v_status = Utils.findRequiredView(source, R.id.v_status, "field 'v_status'");
    // This view only gets a click handler; no target field holds it.
    view = Utils.findRequiredView(source, R.id.tv_buy_current, "method 'onClick'");
    viewBuyCurrent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_turn_all, "method 'onClick'");
    viewTurnAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGCurrentToRegularActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a second unbind call fails the null check
    // above and throws.
    this.target = null;

    target.tv_buyTips = null;
    target.ll_buyCurrent = null;
    target.ll_turnAll = null;
    target.tv_currentNo = null;
    target.bt_next = null;
    target.et_number = null;
    target.recyclerView = null;
    target.public_tb_tv_title = null;
    target.tv_left = null;
    target.v_status = null;

    // The listeners are removed so the views stop holding these anonymous listeners, each of which
    // refers to the target.
    viewBuyNext.setOnClickListener(null);
    viewBuyNext = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewBuyCurrent.setOnClickListener(null);
    viewBuyCurrent = null;
    viewTurnAll.setOnClickListener(null);
    viewTurnAll = null;
  }
}
