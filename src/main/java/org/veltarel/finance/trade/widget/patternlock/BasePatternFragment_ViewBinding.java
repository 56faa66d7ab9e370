/*
 * Binds the pattern-lock layout's views into a BasePatternFragment and later clears them, in the
 * form of ButterKnife's generated binding for that fragment. The constructor looks up each of the
 * seven views by id and type, so the layout must contain all of them. unbind nulls the same seven
 * fields and may run only once; a second call throws. The target field links the two steps: it is
 * set when the views are bound and cleared when they are released.
 */
package org.veltarel.finance.trade.widget.patternlock;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class BasePatternFragment_ViewBinding implements Unbinder {
    private BasePatternFragment target;

    public BasePatternFragment_ViewBinding(BasePatternFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name goes into that exception's message.
        target.messageText = Utils.findRequiredViewAsType(source, R.id.pl_message_text, "field 'messageText'", TextView.class);
        target.tv_error_msg=Utils.findRequiredViewAsType(source, R.id.pl_message_error, "field 'tv_error_msg'", TextView.class);
        target.patternView = Utils.findRequiredViewAsType(source, R.id.pl_pattern, "field 'patternView'", PatternView.class);
        target.forgotButton = Utils.findRequiredViewAsType(source, R.id.pl_forgot_button, "field 'forgotButton'", Button.class);
        target.tvTitle=Utils.findRequiredViewAsType(source,R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
        target.ivClose=Utils.findRequiredViewAsType(source,R.id.public_tb_tv_icon1_left, "field 'ivClose'", TextView.class);
        target.tvCltv=Utils.findRequiredViewAsType(source,R.id.public_tb_tv_right, "field 'tvCltv'", TextView.class);
    }

    @Override
    public void unbind() {
        BasePatternFragment target = this.target;
        // target doubles as the already-unbound marker, so a second unbind fails loudly instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so this binding no longer keeps
        // the fragment alive.
        this.target = null;

        target.messageText = null;
        target.tv_error_msg=null;
        target.patternView = null;
        target.forgotButton = null;
        target.tvTitle=null;
        target.ivClose=null;
        target.tvCltv=null;
    }
}
