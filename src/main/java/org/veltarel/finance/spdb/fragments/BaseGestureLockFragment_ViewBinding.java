/*
 * Fills BaseGestureLockFragment's view fields from an inflated layout and clears them again. The
 * constructor looks up each id and casts the view to the field's type, and ButterKnife fails with
 * an error naming the field if an id is missing. unbind works once only and nulls every field it
 * set.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.patternlock.PatternView;

public class BaseGestureLockFragment_ViewBinding implements Unbinder {

    /**
     * Cleared on the first unbind, so a null value here marks the bindings as already released.
     */
    private BaseGestureLockFragment target;

    public BaseGestureLockFragment_ViewBinding(BaseGestureLockFragment target, View view) {
        this.target = target;

        target.messageText = Utils.findRequiredViewAsType(view, R.id.pl_message_text, "field 'messageText'", TextView.class);
        target.tv_error_msg = Utils.findRequiredViewAsType(view, R.id.pl_message_error, "field 'tv_error_msg'", TextView.class);
        target.patternView = Utils.findRequiredViewAsType(view, R.id.pl_pattern, "field 'patternView'", PatternView.class);
        target.forgotButton = Utils.findRequiredViewAsType(view, R.id.pl_forgot_button, "field 'forgotButton'", Button.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
        // ivClose is declared as a plain View, so this lookup needs no type cast.
        target.ivClose = Utils.findRequiredView(view, R.id.public_tb_tv_icon1_left, "field 'ivClose'");
        target.tvCltv = Utils.findRequiredViewAsType(view, R.id.public_tb_tv_right, "field 'tvCltv'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseGestureLockFragment temp = target;
        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are, so a second unbind call finds null and
        // throws instead of silently repeating.
        target = null;

        temp.messageText = null;
        temp.tv_error_msg = null;
        temp.patternView = null;
        temp.forgotButton = null;
        temp.tvTitle = null;
        temp.ivClose = null;
        temp.tvCltv = null;
    }
}
