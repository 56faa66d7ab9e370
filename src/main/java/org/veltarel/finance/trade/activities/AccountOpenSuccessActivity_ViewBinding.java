/*
 * Connects AccountOpenSuccessActivity's annotated fields to views found under a source view and
 * wires the back text view to onclickBack; unbind undoes both. The constructor writes straight
 * into the target's fields, so the layout holding these ids must already be inflated. unbind works
 * once; a second call throws.
 */
package org.veltarel.finance.trade.activities;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class AccountOpenSuccessActivity_ViewBinding implements Unbinder {
  private AccountOpenSuccessActivity target;

  /**
   * Kept so unbind can still detach the click listener after the target's field has been cleared.
   */
  private View ivBackView;

  public AccountOpenSuccessActivity_ViewBinding(AccountOpenSuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, if the id is missing
    // from the source view.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "field 'ivBack' and method 'onclickBack'");
    target.ivBack = Utils.castView(view, R.id.public_tb_tv_icon1_left, "field 'ivBack'", TextView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap calls
    // onclickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    target.tv_exname = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tv_exname'", TextView.class);
    target.llyt_desc = Utils.findRequiredViewAsType(source, R.id.lly_desc, "field 'llyt_desc'", LinearLayout.class);
    target.hsv_top = Utils.findRequiredViewAsType(source, R.id.hsv_top, "field 'hsv_top'", HorizontalScrollView.class);
    target.tb_iv_right = Utils.findRequiredViewAsType(source, R.id.public_tb_iv_right, "field 'tb_iv_right'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountOpenSuccessActivity target = this.target;
    // Nulling target first makes any later unbind fail fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tv_exname = null;
    target.llyt_desc = null;
    target.hsv_top = null;
    target.tb_iv_right = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
