/*
 * Butter Knife binder for ZDFutureChooseChangePassFragment. It finds the fund and trade form rows,
 * stores them in the fragment's fields, and sends clicks on them and on the title-bar back icon to
 * OnClick through debouncing listeners. unbind clears both fields and all three listeners, and it
 * throws if called a second time.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class ZDFutureChooseChangePassFragment_ViewBinding implements Unbinder {
  private ZDFutureChooseChangePassFragment target;

  /**
   * Views given a click listener are held so unbind can clear it. The back icon has no field of
   * its own, so backView is its only reference.
   */
  private View moneyView;

  private View tradeView;

  private View backView;

  public ZDFutureChooseChangePassFragment_ViewBinding(final ZDFutureChooseChangePassFragment target,
      View source) {
    this.target = target;

    View view;
    // Each form row is both a field and a click target, so it is found once, then cast and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.fm_money, "field 'fmMoney' and method 'OnClick'");
    target.fmMoney = Utils.castView(view, R.id.fm_money, "field 'fmMoney'", PublicForm.class);
    moneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_trade, "field 'fmTrade' and method 'OnClick'");
    target.fmTrade = Utils.castView(view, R.id.fm_trade, "field 'fmTrade'", PublicForm.class);
    tradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZDFutureChooseChangePassFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmMoney = null;
    target.fmTrade = null;

    moneyView.setOnClickListener(null);
    moneyView = null;
    tradeView.setOnClickListener(null);
    tradeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
