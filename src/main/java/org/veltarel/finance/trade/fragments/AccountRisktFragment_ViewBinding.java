/*
 * Connects the fields of AccountRisktFragment to views in its inflated layout and sends
 * next-button clicks to onClickNext; unbind clears the fields and that listener. The constructor
 * runs on the inflated view before the fragment uses its fields.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.common.BaseWebView;

public class AccountRisktFragment_ViewBinding implements Unbinder {
  private AccountRisktFragment target;

  /**
   * Kept only so unbind can detach the click listener from the next button.
   */
  private View viewNext;

  public AccountRisktFragment_ViewBinding(final AccountRisktFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClickNext'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    viewNext = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before onClickNext runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext(v);
      }
    });
    target.tv_item_desc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tv_item_desc'", TextView.class);
    target.rl_tips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rl_tips'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountRisktFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.btn_next = null;
    target.tv_item_desc = null;
    target.rl_tips = null;
    target.tv_tips = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
