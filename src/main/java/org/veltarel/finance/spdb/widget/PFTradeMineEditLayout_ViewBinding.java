/*
 * Looks up the three child views of a PFTradeMineEditLayout by id, assigns them to its fields, and
 * clears those fields on unbind.
 */
package org.veltarel.finance.spdb.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class PFTradeMineEditLayout_ViewBinding implements Unbinder {
  private PFTradeMineEditLayout target;

  public PFTradeMineEditLayout_ViewBinding(PFTradeMineEditLayout target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.iv_sub = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'iv_sub'", ImageView.class);
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
  }

  @Override
  public void unbind() {
    PFTradeMineEditLayout target = this.target;
    // unbind can succeed only once. A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_sub = null;
    target.et_count = null;
    target.iv_add = null;
  }
}
