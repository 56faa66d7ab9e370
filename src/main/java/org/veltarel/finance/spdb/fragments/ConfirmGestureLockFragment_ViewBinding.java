/*
 * Fills the two view fields that ConfirmGestureLockFragment binds, the error text and the pattern
 * grid, and nulls them on unbind. A missing id fails at bind time, and a second unbind call
 * throws.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.patternlock.PatternView;

public class ConfirmGestureLockFragment_ViewBinding implements Unbinder {

    private ConfirmGestureLockFragment target;

    public ConfirmGestureLockFragment_ViewBinding(ConfirmGestureLockFragment target, View view) {
        this.target = target;

        target.tv_error_msg = Utils.findRequiredViewAsType(view, R.id.pl_message_error, "field 'tv_error_msg'", TextView.class);
        target.patternView = Utils.findRequiredViewAsType(view, R.id.pl_pattern, "field 'patternView'", PatternView.class);
    }

    @Override
    public void unbind() {
        ConfirmGestureLockFragment temp = target;
        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first turns any repeat unbind into an exception.
        target = null;

        temp.tv_error_msg = null;
        temp.patternView = null;
    }
}
