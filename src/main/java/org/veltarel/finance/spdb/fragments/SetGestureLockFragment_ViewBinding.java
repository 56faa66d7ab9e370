/*
 * Binds the seven annotated views of SetGestureLockFragment to their layout ids by assigning the
 * fragment's fields from the inflated root in the constructor. unbind nulls all seven fields and
 * may be called only once.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.patternlock.PatternThumbnailView;
import org.veltarel.finance.trade.widget.patternlock.PatternView;

public class SetGestureLockFragment_ViewBinding implements Unbinder {
  private SetGestureLockFragment target;

  public SetGestureLockFragment_ViewBinding(SetGestureLockFragment target, View source) {
    this.target = target;

    // Each lookup uses the description string in its error if the id is missing or the view has
    // the wrong type, so every bound view must exist in the layout.
    target.messageText = Utils.findRequiredViewAsType(source, R.id.pl_message_text, "field 'messageText'", TextView.class);
    target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.pl_message_error, "field 'tv_error_msg'", TextView.class);
    target.patternView = Utils.findRequiredViewAsType(source, R.id.pl_pattern, "field 'patternView'", PatternView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'ivClose'", TextView.class);
    target.tvCltv = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_right, "field 'tvCltv'", TextView.class);
    target.patternThumbnailView = Utils.findRequiredViewAsType(source, R.id.patternThumbnailView, "field 'patternThumbnailView'", PatternThumbnailView.class);
  }

  @Override
  public void unbind() {
    SetGestureLockFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind fail the check above.
    this.target = null;

    target.messageText = null;
    target.tv_error_msg = null;
    target.patternView = null;
    target.tvTitle = null;
    target.ivClose = null;
    target.tvCltv = null;
    target.patternThumbnailView = null;
  }
}
