/*
 * Binds the views of a BocSettingSafeCodeActivity to its fields, taken from a root view, and sends
 * clicks on the toolbar's right text and left icon to the activity's onClick through ButterKnife
 * debouncing listeners. The constructor must run first, and unbind reverses the binding exactly
 * once.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PasswordView;

public class BocSettingSafeCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds it null and throws.
   */
  private BocSettingSafeCodeActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View tbTvRightView;

  private View iconLeftView;

  public BocSettingSafeCodeActivity_ViewBinding(final BocSettingSafeCodeActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is missing from source or the view has another type, so a
    // layout without these views fails here.
    target.pwv = Utils.findRequiredViewAsType(source, R.id.pwv, "field 'pwv'", PasswordView.class);
    target.tvCodeTips = Utils.findRequiredViewAsType(source, R.id.tv_code_tips, "field 'tvCodeTips'", TextView.class);
    target.tvCodeTips2 = Utils.findRequiredViewAsType(source, R.id.tv_code_tips2, "field 'tvCodeTips2'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'title'", TextView.class);
    // This view is both a field and a click source, and the description names both for
    // ButterKnife's error message.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "field 'tbTvRight' and method 'onClick'");
    target.tbTvRight = Utils.castView(view, R.id.public_tb_tv_right, "field 'tbTvRight'", TextView.class);
    tbTvRightView = view;
    // Debouncing drops rapid repeat taps, so onClick sees one click per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The left icon gets a listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    iconLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BocSettingSafeCodeActivity target = this.target;
    // Guards against a second call after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwv = null;
    target.tvCodeTips = null;
    target.tvCodeTips2 = null;
    target.title = null;
    target.tbTvRight = null;

    // Clearing the listeners drops the anonymous classes that still reference the activity.
    tbTvRightView.setOnClickListener(null);
    tbTvRightView = null;
    iconLeftView.setOnClickListener(null);
    iconLeftView = null;
  }
}
