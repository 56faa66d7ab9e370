/*
 * Connects the fragment's views and click handlers to a root view, and undoes this in unbind. Each
 * clickable view is found, cast into its field on the target, kept in a private field, and given a
 * listener that forwards to onClickChooseMsg, or to onClickNext for the next button. The three
 * views without handlers are only found and cast. unbind may run once: it clears the target and
 * its fields, then removes every listener so the views no longer call into the fragment.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class AccountBindingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private AccountBindingFragment target;

  /**
   * The six private view fields are kept only so unbind can remove the listeners set on them.
   */
  private View viewTvXieyi;

  private View viewTvXieyiTxt;

  private View viewBankChoose;

  private View viewChooseIgreen;

  private View viewGetCode;

  private View viewNext;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here with the quoted
   * description instead of leaving a null field.
   */
  public AccountBindingFragment_ViewBinding(final AccountBindingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "field 'tv_xieyi' and method 'onClickChooseMsg'");
    target.tv_xieyi = Utils.castView(view, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
    viewTvXieyi = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChooseMsg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi_txt, "field 'tv_xieyi_txt' and method 'onClickChooseMsg'");
    target.tv_xieyi_txt = Utils.castView(view, R.id.tv_xieyi_txt, "field 'tv_xieyi_txt'", TextView.class);
    viewTvXieyiTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChooseMsg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_bank_choose, "field 'rly_bank_choose' and method 'onClickChooseMsg'");
    target.rly_bank_choose = Utils.castView(view, R.id.fm_bank_choose, "field 'rly_bank_choose'", PublicForm.class);
    viewBankChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChooseMsg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_choose_igreen, "field 'imvIgreen' and method 'onClickChooseMsg'");
    target.imvIgreen = Utils.castView(view, R.id.imv_choose_igreen, "field 'imvIgreen'", ImageView.class);
    viewChooseIgreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChooseMsg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_input_btn, "field 'btn_get_code' and method 'onClickChooseMsg'");
    target.btn_get_code = Utils.castView(view, R.id.fm_input_btn, "field 'btn_get_code'", Button.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChooseMsg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClickNext'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNext(clicked);
      }
    });
    // These views get no click handler and are only found and cast into their fields.
    target.tv_item_desc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tv_item_desc'", TextView.class);
    target.rl_tips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rl_tips'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountBindingFragment target = this.target;
    // A second call to unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_xieyi = null;
    target.tv_xieyi_txt = null;
    target.rly_bank_choose = null;
    target.imvIgreen = null;
    target.btn_get_code = null;
    target.btn_next = null;
    target.tv_item_desc = null;
    target.rl_tips = null;
    target.tv_tips = null;

    viewTvXieyi.setOnClickListener(null);
    viewTvXieyi = null;
    viewTvXieyiTxt.setOnClickListener(null);
    viewTvXieyiTxt = null;
    viewBankChoose.setOnClickListener(null);
    viewBankChoose = null;
    viewChooseIgreen.setOnClickListener(null);
    viewChooseIgreen = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
