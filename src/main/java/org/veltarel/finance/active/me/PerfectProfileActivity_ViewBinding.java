/*
 * Assigns the activity's three annotated view fields from the given root view, and clears them
 * again on unbind.
 */
package org.veltarel.finance.active.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class PerfectProfileActivity_ViewBinding implements Unbinder {
  private PerfectProfileActivity target;

  public PerfectProfileActivity_ViewBinding(PerfectProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.tb_iv_left = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'tb_iv_left'", TextView.class);
    target.btn_done = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btn_done'", Button.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    PerfectProfileActivity target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb_iv_left = null;
    target.btn_done = null;
    target.iv_avatar = null;
  }
}
