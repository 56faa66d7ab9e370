/*
 * Binds the notice dialog's title text, content text, cancel button and confirm button onto a
 * NoticeActivity. Clicks on both buttons go to the activity's single onClick, which must tell them
 * apart by view id. The constructor does every lookup at once, and unbind reverses them; unbind
 * may run only once per binding.
 */
package org.veltarel.finance.trade.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null target is how a second unbind call is detected.
   */
  private NoticeActivity target;

  /**
   * The raw button views are kept so unbind can remove their click listeners after the activity's
   * fields are nulled.
   */
  private View btnNoView;
  private View btnYesView;

  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_dl_tv_title, "field 'tv_title'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.dl_tv_content, "field 'tv_text'", TextView.class);
    // findRequiredView throws if the id is missing from the layout, and this description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.dl_btn_bottom_cancel, "field 'btn_no' and method 'onClick'");
    target.btn_no = Utils.castView(view, R.id.dl_btn_bottom_cancel, "field 'btn_no'", Button.class);
    btnNoView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dl_btn_bottom_ok, "field 'btn_yes' and method 'onClick'");
    target.btn_yes = Utils.castView(view, R.id.dl_btn_bottom_ok, "field 'btn_yes'", Button.class);
    btnYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_text = null;
    target.btn_no = null;
    target.btn_yes = null;

    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;
  }
}
