/*
 * Connects a NoBocOpenAccountFragment to the views of its layout. The constructor looks up each
 * view in source by id and stores it in the fragment's fields. It also routes four of them (next
 * button, bank chooser, identity authentication form and agreement checkbox) to the fragment's one
 * onClick handler. Those four views are also kept here so that unbind can detach their listeners.
 * unbind nulls every field the constructor set and clears the listeners, and a second call throws.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.support.constraint.ConstraintLayout;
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

/**
 * T lets the binding serve the fragment or a subclass; target is the only link back and becomes
 * null once unbound.
 */
public class NoBocOpenAccountFragment_ViewBinding<T extends NoBocOpenAccountFragment> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can remove the click listener set on this view.
     */
    private View btnNextView;
    private View chooseBankView;
    private View identityAuthenticationView;
    private View userAgreementView;

    /**
     * Every lookup is required, so if any of the fourteen ids is missing from source, or its view
     * has another type, the Utils call throws.
     */
    public NoBocOpenAccountFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.et_surName = Utils.findRequiredViewAsType(source, R.id.bsd, "field 'et_surName'", EditText.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.bse, "field 'et_name'", EditText.class);
        target.fm_idCard = Utils.findRequiredViewAsType(source, R.id.bsf, "field 'fm_idCard'", PublicForm.class);
        target.fm_bank_card = Utils.findRequiredViewAsType(source, R.id.bsg, "field 'fm_bank_card'", PublicForm.class);
        target.fm_phone = Utils.findRequiredViewAsType(source, R.id.alv, "field 'fm_phone'", PublicForm.class);
        // Click targets are fetched untyped first and then cast, so the same View object serves
        // the field, the listener and unbind.
        view = Utils.findRequiredView(source, R.id.adp, "field 'btn_next' and method 'onClick'");
        target.btn_next = Utils.castView(view, R.id.adp, "field 'btn_next'", Button.class);
        btnNextView = view;
        // The debouncing listener drops a click that comes too soon after the previous one. It
        // then passes the clicked view to onClick, which is the only way that handler can tell the
        // four sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bj3, "field 'fm_chooseBank' and method 'onClick'");
        target.fm_chooseBank = Utils.castView(view, R.id.bj3, "field 'fm_chooseBank'", PublicForm.class);
        chooseBankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bsz, "field 'fm_identityAuthentication' and method 'onClick'");
        target.fm_identityAuthentication = Utils.castView(view, R.id.bsz, "field 'fm_identityAuthentication'", PublicForm.class);
        identityAuthenticationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cl_identityInfo = Utils.findRequiredViewAsType(source, R.id.bt0, "field 'cl_identityInfo'", ConstraintLayout.class);
        target.fm_certValidDate = Utils.findRequiredViewAsType(source, R.id.bt3, "field 'fm_certValidDate'", PublicForm.class);
        target.fm_nation = Utils.findRequiredViewAsType(source, R.id.bt5, "field 'fm_nation'", PublicForm.class);
        target.tv_userAgreement = Utils.findRequiredViewAsType(source, R.id.b8b, "field 'tv_userAgreement'", TextView.class);
        view = Utils.findRequiredView(source, R.id.b8a, "field 'cb_userAgreement' and method 'onClick'");
        target.cb_userAgreement = Utils.castView(view, R.id.b8a, "field 'cb_userAgreement'", CheckBox.class);
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.et_address = Utils.findRequiredViewAsType(source, R.id.bt7, "field 'et_address'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeat call fails here rather than touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_surName = null;
        target.et_name = null;
        target.fm_idCard = null;
        target.fm_bank_card = null;
        target.fm_phone = null;
        target.btn_next = null;
        target.fm_chooseBank = null;
        target.fm_identityAuthentication = null;
        target.cl_identityInfo = null;
        target.fm_certValidDate = null;
        target.fm_nation = null;
        target.tv_userAgreement = null;
        target.cb_userAgreement = null;
        target.et_address = null;

        // Each listener captures target, so removing them stops these views from keeping the
        // fragment reachable after unbind.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        chooseBankView.setOnClickListener(null);
        chooseBankView = null;
        identityAuthenticationView.setOnClickListener(null);
        identityAuthenticationView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;

        this.target = null;
    }
}
