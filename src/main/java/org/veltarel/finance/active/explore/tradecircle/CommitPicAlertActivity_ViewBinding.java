/*
 * Binds CommitPicAlertActivity's title, message, two buttons and divider from the inflated layout,
 * and sends clicks on both buttons to the activity's onClick, which tells them apart by view id.
 * unbind clears the fields and listeners and throws if called a second time.
 */
package org.veltarel.finance.active.explore.tradecircle;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class CommitPicAlertActivity_ViewBinding<T extends CommitPicAlertActivity> implements Unbinder {
  protected T target;

  private View btnNoView;

  private View btnYesView;

  public CommitPicAlertActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing from the layout, so a layout
    // change shows up at once rather than as a null field later.
    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_dl_tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, com.veltarel.map.R.id.dl_tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, com.veltarel.map.R.id.dl_btn_bottom_cancel, "field 'btn_no' and method 'onClick'");
    target.btn_no = Utils.castView(view, com.veltarel.map.R.id.dl_btn_bottom_cancel, "field 'btn_no'", Button.class);
    btnNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.veltarel.map.R.id.dl_btn_bottom_ok, "field 'btn_yes' and method 'onClick'");
    target.btn_yes = Utils.castView(view, com.veltarel.map.R.id.dl_btn_bottom_ok, "field 'btn_yes'", Button.class);
    btnYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider is bound as a plain View because only its visibility is changed.
    target.view_line = Utils.findRequiredView(source, com.veltarel.me.R.id.dl_view_line, "field 'view_line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_content = null;
    target.btn_no = null;
    target.btn_yes = null;
    target.view_line = null;

    // The two button views are kept separately so their listeners can be removed after the target
    // fields are cleared.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    this.target = null;
  }
}
