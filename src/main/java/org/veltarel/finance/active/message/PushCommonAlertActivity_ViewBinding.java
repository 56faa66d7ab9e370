/*
 * Connects PushCommonAlertActivity's bound fields to the views under a given root and sends taps
 * on both dialog buttons to its onClick. unbind reverses this by nulling the fields and detaching
 * the two click listeners.
 */
package org.veltarel.finance.active.message;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class PushCommonAlertActivity_ViewBinding implements Unbinder {
  private PushCommonAlertActivity target;

  private View cancelView;

  private View okView;

  public PushCommonAlertActivity_ViewBinding(final PushCommonAlertActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name if the view is missing or has the
    // wrong type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_dl_tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, com.veltarel.map.R.id.dl_tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, com.veltarel.map.R.id.dl_btn_bottom_cancel, "field 'btn_no' and method 'onClick'");
    target.btn_no = Utils.castView(view, com.veltarel.map.R.id.dl_btn_bottom_cancel, "field 'btn_no'", Button.class);
    // The button views are kept so unbind can remove their listeners later.
    cancelView = view;
    // The debouncing listener drops a second tap that comes in right after the first, so the
    // action runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.veltarel.map.R.id.dl_btn_bottom_ok, "field 'btn_yes' and method 'onClick'");
    target.btn_yes = Utils.castView(view, com.veltarel.map.R.id.dl_btn_bottom_ok, "field 'btn_yes'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.view_line = Utils.findRequiredView(source, com.veltarel.me.R.id.dl_view_line, "field 'view_line'");
  }

  @Override
  public void unbind() {
    PushCommonAlertActivity target = this.target;
    // A second unbind fails, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.btn_no = null;
    target.btn_yes = null;
    target.view_line = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
