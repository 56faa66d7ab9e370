/*
 * Binds ModefySafeCodeFragment to its layout. The constructor looks up each required view by id
 * and assigns the fragment's fields. It then routes the send-code button, the next button and the
 * back icon to the fragment's single OnClick. unbind clears those fields and listeners and may run
 * once per binding; a second call throws IllegalStateException.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class ModefySafeCodeFragment_ViewBinding implements Unbinder {
  private ModefySafeCodeFragment target;

  /**
   * Kept so unbind can remove the listeners; the back icon has no field on the fragment.
   */
  private View viewSendCode;

  private View viewNext;

  private View viewBack;

  public ModefySafeCodeFragment_ViewBinding(final ModefySafeCodeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if a view is missing or of another type; the quoted text names the field in that
    // error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'title'", TextView.class);
    target.tvSettingTips = Utils.findRequiredViewAsType(source, R.id.tv_setting_tips, "field 'tvSettingTips'", TextView.class);
    target.tvSettingTips2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_tips2, "field 'tvSettingTips2'", TextView.class);
    target.layoutTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'layoutTips'", LinearLayout.class);
    target.fmIdCard = Utils.findRequiredViewAsType(source, R.id.fm_idcard, "field 'fmIdCard'", PublicForm.class);
    target.fmPhone = Utils.findRequiredViewAsType(source, R.id.fm_phone, "field 'fmPhone'", PublicForm.class);
    target.fmCode = Utils.findRequiredViewAsType(source, R.id.fm_code, "field 'fmCode'", PublicForm.class);
    view = Utils.findRequiredView(source, R.id.fm_input_btn, "field 'btnSendCode' and method 'OnClick'");
    target.btnSendCode = Utils.castView(view, R.id.fm_input_btn, "field 'btnSendCode'", Button.class);
    viewSendCode = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before they reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ModefySafeCodeFragment target = this.target;
    // Nulling target first makes any later call to unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.title = null;
    target.tvSettingTips = null;
    target.tvSettingTips2 = null;
    target.layoutTips = null;
    target.fmIdCard = null;
    target.fmPhone = null;
    target.fmCode = null;
    target.btnSendCode = null;
    target.btnNext = null;

    // Listeners are removed because each one holds the fragment as target.
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
