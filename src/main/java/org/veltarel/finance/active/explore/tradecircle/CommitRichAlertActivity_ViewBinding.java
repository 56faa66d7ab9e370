/*
 * The constructor looks up each required view in source and stores it on the target, and it
 * installs a debouncing listener on each of the two buttons. unbind undoes this and can run only
 * once per instance.
 */
package org.veltarel.finance.active.explore.tradecircle;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

/**
 * Binds the activity's fields and sends both button clicks to target.onClick. The title id comes
 * from org.veltarel.finance.R and the rest from org.veltarel.easyUI.R.
 */
public class CommitRichAlertActivity_ViewBinding<T extends CommitRichAlertActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the cancel listener; it is the same view assigned to btn_no.
   */
  private View viewCancel;

  private View viewOk;

  public CommitRichAlertActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView; the quoted text names the field
    // in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_dl_tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, org.veltarel.easyUI.R.id.dl_tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, org.veltarel.easyUI.R.id.dl_btn_bottom_cancel, "field 'btn_no' and method 'onClick'");
    target.btn_no = Utils.castView(view, org.veltarel.easyUI.R.id.dl_btn_bottom_cancel, "field 'btn_no'", Button.class);
    viewCancel = view;
    // Repeat clicks arriving before the debouncer re-enables are ignored, which keeps a double tap
    // from starting CommitRichTextService twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, org.veltarel.easyUI.R.id.dl_btn_bottom_ok, "field 'btn_yes' and method 'onClick'");
    target.btn_yes = Utils.castView(view, org.veltarel.easyUI.R.id.dl_btn_bottom_ok, "field 'btn_yes'", Button.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.view_line = Utils.findRequiredView(source, org.veltarel.easyUI.R.id.dl_view_line, "field 'view_line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_content = null;
    target.btn_no = null;
    target.btn_yes = null;
    target.view_line = null;

    // Clearing the listeners releases the anonymous classes that hold target.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;

    // From here on the instance is spent, and any further unbind call fails the null check.
    this.target = null;
  }
}
