/*
 * Binds the commit button, the tips row and the tips text of AccountSettingPwdFragment from a root
 * view, and routes clicks on the button to onClickCommit. unbind clears those fields and the
 * listener, and may run only once per binding.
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

public class AccountSettingPwdFragment_ViewBinding implements Unbinder {
  private AccountSettingPwdFragment target;

  /**
   * The button is kept here so that unbind can remove its listener.
   */
  private View commitView;

  public AccountSettingPwdFragment_ViewBinding(final AccountSettingPwdFragment target, View source) {
    this.target = target;

    View view;
    // Lookup of a required view; the description string names the field and the method in the
    // error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClickCommit'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    commitView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onClickCommit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCommit(clicked);
      }
    });
    target.rl_tips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rl_tips'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountSettingPwdFragment target = this.target;
    // A second call to unbind fails, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_commit = null;
    target.rl_tips = null;
    target.tv_tips = null;

    // Removing the listener stops the button from keeping a reference to the fragment.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
