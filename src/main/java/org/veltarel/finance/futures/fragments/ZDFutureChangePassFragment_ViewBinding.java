/*
 * Butter Knife binder for ZDFutureChangePassFragment. The constructor finds each required view in
 * the inflated layout and stores it in the fragment's field. It also routes the next button and
 * the title-bar back icon to onclick through debouncing click listeners. unbind clears those
 * fields and both listeners, and it works once: a second call throws IllegalStateException because
 * target is already null.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class ZDFutureChangePassFragment_ViewBinding implements Unbinder {
  private ZDFutureChangePassFragment target;

  /**
   * Clicked views are kept so unbind can remove their listeners. The back icon has no field in the
   * fragment, so backView is its only reference.
   */
  private View btnNextView;

  private View backView;

  public ZDFutureChangePassFragment_ViewBinding(final ZDFutureChangePassFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the id is missing from the layout.
    target.fmOldPass = Utils.findRequiredViewAsType(source, R.id.fm_old_pass, "field 'fmOldPass'", PublicForm.class);
    target.fmNewPass = Utils.findRequiredViewAsType(source, R.id.fm_new_pass, "field 'fmNewPass'", PublicForm.class);
    // The next button is both a field and a click target, so it is found once, then cast and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onclick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.tb = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'tb'", TitleBar.class);
    target.llChangePassword = Utils.findRequiredViewAsType(source, R.id.ll_change_password, "field 'llChangePassword'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onclick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZDFutureChangePassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmOldPass = null;
    target.fmNewPass = null;
    target.btnNext = null;
    target.tb = null;
    target.llChangePassword = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
