/*
 * Binds SettingSafeCodeActivity's views and click handling from a source view. The constructor
 * looks up each required view, failing if one is absent, and fills the target's fields. It then
 * attaches debounced listeners to the right toolbar text and the left icon, and both call
 * target.onClick. unbind reverses this once: it clears the fields and listeners, and a second call
 * throws.
 */
package org.veltarel.finance.openaccount.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PasswordView;

public class SettingSafeCodeActivity_ViewBinding implements Unbinder {
  private SettingSafeCodeActivity target;

  private View tbTvRightListenerView;
  private View leftIconView;

  public SettingSafeCodeActivity_ViewBinding(SettingSafeCodeActivity target, View source) {
    this.target = target;

    target.pwv = Utils.findRequiredViewAsType(source, R.id.pwv, "field 'pwv'", PasswordView.class);
    target.tvCodeTips = Utils.findRequiredViewAsType(source, R.id.tv_code_tips, "field 'tvCodeTips'", TextView.class);
    target.tvCodeTips2 = Utils.findRequiredViewAsType(source, R.id.tv_code_tips2, "field 'tvCodeTips2'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'title'", TextView.class);
    // The right toolbar text is both a bound field and a click source, so one lookup serves both.
    View view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "field 'tbTvRight' and method 'onClick'");
    target.tbTvRight = Utils.castView(view, R.id.public_tb_tv_right, "field 'tbTvRight'", TextView.class);
    tbTvRightListenerView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingSafeCodeActivity target = this.target;
    // The target reference marks whether binding is still live; it is nulled here, so a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwv = null;
    target.tvCodeTips = null;
    target.tvCodeTips2 = null;
    target.title = null;
    target.tbTvRight = null;

    // Listeners are removed so the views no longer call back into the activity.
    tbTvRightListenerView.setOnClickListener(null);
    tbTvRightListenerView = null;
    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
