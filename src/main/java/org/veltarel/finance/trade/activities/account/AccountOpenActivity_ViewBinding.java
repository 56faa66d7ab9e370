/*
 * Connects the five annotated views of AccountOpenActivity to the views in source. Each one is
 * looked up by its id and cast to the field's type. unbind nulls the same fields and the stored
 * target.
 */
package org.veltarel.finance.trade.activities.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class AccountOpenActivity_ViewBinding implements Unbinder {
  private AccountOpenActivity target;

  public AccountOpenActivity_ViewBinding(AccountOpenActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.llyt_desc = Utils.findRequiredViewAsType(source, R.id.lly_desc, "field 'llyt_desc'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'ivBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    target.tv_exname = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tv_exname'", TextView.class);
    target.tb_tv_right = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_right, "field 'tb_tv_right'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountOpenActivity target = this.target;
    // The target is nulled below, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyt_desc = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tv_exname = null;
    target.tb_tv_right = null;
  }
}
