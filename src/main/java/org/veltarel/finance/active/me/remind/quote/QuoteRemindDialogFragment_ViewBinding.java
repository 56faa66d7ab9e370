/*
 * Binds the popup fragment's views by id from a root view into its fields, then clears them again.
 * The constructor must run before the fragment reads any of these fields. unbind nulls all of them
 * and may run only once per binding.
 */
package org.veltarel.finance.active.me.remind.quote;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class QuoteRemindDialogFragment_ViewBinding implements Unbinder {
  private QuoteRemindDialogFragment target;

  public QuoteRemindDialogFragment_ViewBinding(QuoteRemindDialogFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong type makes the constructor
    // throw an error that names the field.
    target.ivRemindDelay = Utils.findRequiredViewAsType(source, R.id.lly_remind_delay, "field 'ivRemindDelay'", LinearLayout.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.remind_pop_type, "field 'typeName'", TextView.class);
    target.buyPrice = Utils.findRequiredViewAsType(source, R.id.remind_pop_buy, "field 'buyPrice'", TextView.class);
    target.pointPrice = Utils.findRequiredViewAsType(source, R.id.remind_pop_point, "field 'pointPrice'", TextView.class);
    target.sellPrice = Utils.findRequiredViewAsType(source, R.id.remind_pop_sell, "field 'sellPrice'", TextView.class);
    target.tvPushtime = Utils.findRequiredViewAsType(source, R.id.remind_time, "field 'tvPushtime'", TextView.class);
    target.tvremark = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvremark'", TextView.class);
    // The two buttons use ids from com.veltarel.map.R and the other views use org.veltarel.finance.R,
    // matching the fragment's @BindView ids.
    target.rightbtn = Utils.findRequiredViewAsType(source, com.veltarel.map.R.id.dl_btn_bottom_ok, "field 'rightbtn'", Button.class);
    target.leftbtn = Utils.findRequiredViewAsType(source, com.veltarel.map.R.id.dl_btn_bottom_cancel, "field 'leftbtn'", Button.class);
  }

  @Override
  public void unbind() {
    QuoteRemindDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view hierarchy.
    target.ivRemindDelay = null;
    target.typeName = null;
    target.buyPrice = null;
    target.pointPrice = null;
    target.sellPrice = null;
    target.tvPushtime = null;
    target.tvremark = null;
    target.rightbtn = null;
    target.leftbtn = null;
  }
}
