/*
 * Connects HaveBocOpenAccountFragment's annotated fields to views found under the given root, and
 * routes clicks on the next button and the agreement checkbox to the fragment's onClick through
 * debouncing listeners. The constructor performs every lookup at once. unbind nulls the fields,
 * detaches both listeners and clears the target, so a binding can be unbound only once.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class HaveBocOpenAccountFragment_ViewBinding<T extends HaveBocOpenAccountFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener attached here; agreementCheckBoxView does the
     * same for the checkbox.
     */
    private View nextButtonView;

    private View agreementCheckBoxView;

    public HaveBocOpenAccountFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.et_surName = Utils.findRequiredViewAsType(source, R.id.bsd, "field 'et_surName'", EditText.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.bse, "field 'et_name'", EditText.class);
        target.fm_idCard = Utils.findRequiredViewAsType(source, R.id.bsf, "field 'fm_idCard'", PublicForm.class);
        target.fm_bank_card = Utils.findRequiredViewAsType(source, R.id.bsg, "field 'fm_bank_card'", PublicForm.class);
        target.fm_phone = Utils.findRequiredViewAsType(source, R.id.alv, "field 'fm_phone'", PublicForm.class);
        // The description string names the field and method in the error raised when the id is
        // missing from the layout.
        View view = Utils.findRequiredView(source, R.id.adp, "field 'btn_next' and method 'onClick'");
        target.btn_next = Utils.castView(view, R.id.adp, "field 'btn_next'", Button.class);
        nextButtonView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding the click to
        // the fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_userAgreement = Utils.findRequiredViewAsType(source, R.id.b8b, "field 'tv_userAgreement'", TextView.class);
        view = Utils.findRequiredView(source, R.id.b8a, "field 'cb_userAgreement' and method 'onClick'");
        target.cb_userAgreement = Utils.castView(view, R.id.b8a, "field 'cb_userAgreement'", CheckBox.class);
        agreementCheckBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks an earlier unbind, so a second call throws instead of clearing the
        // fields again.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_surName = null;
        target.et_name = null;
        target.fm_idCard = null;
        target.fm_bank_card = null;
        target.fm_phone = null;
        target.btn_next = null;
        target.tv_userAgreement = null;
        target.cb_userAgreement = null;

        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        agreementCheckBoxView.setOnClickListener(null);
        agreementCheckBoxView = null;

        this.target = null;
    }
}
