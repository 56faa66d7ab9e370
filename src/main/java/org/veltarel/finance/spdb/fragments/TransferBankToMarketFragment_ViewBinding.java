/*
 * Looks up the four views that the transfer-in fragment uses in its layout and assigns them to its
 * fields, with no click bindings; unbind sets them back to null.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TransferBankToMarketFragment_ViewBinding implements Unbinder {
    private TransferBankToMarketFragment target;

    public TransferBankToMarketFragment_ViewBinding(TransferBankToMarketFragment target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException if the id is missing from source.
        target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
        target.tv_rujin_title = Utils.findRequiredViewAsType(source, R.id.tv_rujin_title,"field 'tv_rujin_title'", TextView.class);
        target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
    }

    @Override
    public void unbind() {
        TransferBankToMarketFragment target = this.target;
        // A second unbind throws because target was cleared on the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_input_money = null;
        target.btn_submit = null;
        target.tv_rujin_title = null;
        target.tv_input_hint = null;
    }
}
