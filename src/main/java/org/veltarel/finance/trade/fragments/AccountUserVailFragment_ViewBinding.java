/*
 * Binds the Next button, the step title and the tips views of AccountUserVailFragment from a root
 * view, and routes clicks on Next to onClick. unbind clears those fields and the listener, and may
 * run only once per binding.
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

public class AccountUserVailFragment_ViewBinding implements Unbinder {
  private AccountUserVailFragment target;

  /**
   * The Next button is kept here so that unbind can remove its click listener later.
   */
  private View nextView;

  public AccountUserVailFragment_ViewBinding(final AccountUserVailFragment target, View source) {
    this.target = target;

    View view;
    // Lookup of a required view; the description string names both the field and the click method
    // in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    nextView = view;
    // Clicks go through a debouncing listener, so rapid repeat taps are filtered before onClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_item_desc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tv_item_desc'", TextView.class);
    target.rl_tips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rl_tips'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountUserVailFragment target = this.target;
    // A second call to unbind fails, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_next = null;
    target.tv_item_desc = null;
    target.rl_tips = null;
    target.tv_tips = null;

    // Removing the listener stops the button from keeping a reference to the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
