/*
 * Connects SettingGlodenSectionActivity to its layout. The constructor looks up gvRate and
 * btnSetting in the given view. It routes clicks on the save button and on the toolbar's left icon
 * to target.onClick through debouncing listeners. It keeps both clicked views so unbind can detach
 * their listeners.
 */
package org.veltarel.finance.active.markets.quotes;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.ScrollviewGridview;

public class SettingGlodenSectionActivity_ViewBinding implements Unbinder {
  private SettingGlodenSectionActivity target;

  private View view2131559724;

  private View view2131560844;

  public SettingGlodenSectionActivity_ViewBinding(final SettingGlodenSectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.gvRate = Utils.findRequiredViewAsType(source, R.id.gv_rate, "field 'gvRate'", ScrollviewGridview.class);
    // One lookup serves both the btnSetting field and its click listener.
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", Button.class);
    view2131559724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    view2131560844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target's fields and detaches both click listeners. A second call throws, because
   * target is set to null on the first call.
   */
  @Override
  public void unbind() {
    SettingGlodenSectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvRate = null;
    target.btnSetting = null;

    view2131559724.setOnClickListener(null);
    view2131559724 = null;
    view2131560844.setOnClickListener(null);
    view2131560844 = null;
  }
}
