/*
 * Binds the four view fields of GXModifyPasswordFragment and routes clicks on the next button and
 * on the title bar's left icon to its onclick. Both listeners are DebouncingOnClickListener
 * instances, which ignore a click that follows too closely on one already handled, limiting
 * duplicate password submissions. The two clicked views are kept so unbind can detach their
 * listeners. unbind nulls the fields, and a second call throws IllegalStateException.
 */
package org.veltarel.finance.guangxi.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class GXModifyPasswordFragment_ViewBinding implements Unbinder {
  private GXModifyPasswordFragment target;

  private View viewBtnNext;

  private View viewTitleLeftIcon;

  public GXModifyPasswordFragment_ViewBinding(final GXModifyPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.fmOldPass = Utils.findRequiredViewAsType(source, R.id.fm_old_pass, "field 'fmOldPass'", PublicForm.class);
    target.fmNewPass = Utils.findRequiredViewAsType(source, R.id.fm_new_pass, "field 'fmNewPass'", PublicForm.class);
    // btn_next is both a field and a click target, so it is found once, then cast for the field
    // and given the listener. The message names both uses.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onclick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // This icon has no field; it is looked up only for its click, yet it is still required, so
    // binding fails if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onclick'");
    viewTitleLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GXModifyPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmOldPass = null;
    target.fmNewPass = null;
    target.btnNext = null;
    target.titleBar = null;

    // Listeners are removed before the references are dropped, so a later click cannot reach a
    // fragment whose fields are null.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTitleLeftIcon.setOnClickListener(null);
    viewTitleLeftIcon = null;
  }
}
