/*
 * Connects AGOpenAccountResultActivity's four @BindView fields to the views with those ids under
 * the given root. It attaches debounced click listeners to the back icon and the contact link,
 * both forwarding to the activity's onClick. unbind may run only once: it nulls the fields,
 * detaches both listeners and clears its target, and a second call throws.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class AGOpenAccountResultActivity_ViewBinding implements Unbinder {
  private AGOpenAccountResultActivity target;

  /**
   * Kept only so unbind can remove the listeners; the activity has no fields for these two views.
   */
  private View backView;

  private View contactView;

  public AGOpenAccountResultActivity_ViewBinding(final AGOpenAccountResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.bt_button = Utils.findRequiredViewAsType(source, R.id.bt_button, "field 'bt_button'", Button.class);
    // Bound for the click only, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onClick'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AGOpenAccountResultActivity target = this.target;
    // The cleared target marks the bindings as released, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_result = null;
    target.tv_tips = null;
    target.bt_button = null;

    // Removing the listeners lets the views drop their reference to the finished activity.
    backView.setOnClickListener(null);
    backView = null;
    contactView.setOnClickListener(null);
    contactView = null;
  }
}
