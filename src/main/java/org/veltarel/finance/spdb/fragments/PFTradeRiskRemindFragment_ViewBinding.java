/*
 * Binds the risk-reminder fragment's text view, confirm button and agreement checkbox, and sends
 * taps on the confirm and cancel buttons to its onClick. unbind clears those fields and both
 * listeners, and it throws if it is called twice.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class PFTradeRiskRemindFragment_ViewBinding implements Unbinder {
    private PFTradeRiskRemindFragment target;
    private View viewConfirm;
    private View viewCancel;

    public PFTradeRiskRemindFragment_ViewBinding(final PFTradeRiskRemindFragment target, View source) {
        this.target = target;

        View view;
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTextView'", TextView.class);
        // The confirm button is both a field and a click target, so a single lookup serves both,
        // and castView checks its type before it is stored.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
        target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
        viewConfirm = view;
        // Setting a click listener also makes the view clickable, which is why the fragment's
        // onClick checks the agreement box again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'mCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PFTradeRiskRemindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.btn_confirm = null;
        target.mCheckBox = null;

        // Removing each listener drops the fragment reference it captured.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
