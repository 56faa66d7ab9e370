/*
 * Binds UpdateGestureLockFragment's four view fields from the inflated layout; no click listeners
 * are attached here, because the fragment sets its own. unbind may run only once and nulls the
 * four fields.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.patternlock.PatternView;

public class UpdateGestureLockFragment_ViewBinding implements Unbinder {
    private UpdateGestureLockFragment target;

    public UpdateGestureLockFragment_ViewBinding(UpdateGestureLockFragment target, View source) {
        this.target = target;

        target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.pl_message_error, "field 'tv_error_msg'", TextView.class);
        target.patternView = Utils.findRequiredViewAsType(source, R.id.pl_pattern, "field 'patternView'", PatternView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'ivClose'", TextView.class);
        target.tv_message = Utils.findRequiredViewAsType(source, R.id.pl_message_text, "field 'tv_message'", TextView.class);
    }

    @Override
    public void unbind() {
        UpdateGestureLockFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_error_msg = null;
        target.patternView = null;
        target.ivClose = null;
        target.tv_message = null;
    }
}
