/*
 * Binds the activity's back-view TextView to imgvBack and clears it again. The constructor fails
 * through findRequiredViewAsType when public_tb_tv_icon1_left is absent from source. unbind nulls
 * the target first, so a second call throws IllegalStateException.
 */
package org.veltarel.finance.active.markets.customlable;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class CustomLableActivity_ViewBinding implements Unbinder {
  private CustomLableActivity target;

  public CustomLableActivity_ViewBinding(CustomLableActivity target, View source) {
    this.target = target;

    target.imgvBack = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'imgvBack'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomLableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgvBack = null;
  }
}
