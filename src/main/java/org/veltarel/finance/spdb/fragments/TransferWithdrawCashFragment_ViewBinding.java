/*
 * Binds TransferWithdrawCashFragment's nine view fields from the inflated layout and sends clicks
 * on four views to the fragment's onClick, which switches on the view id. Each required lookup
 * checks that the view exists and has the declared type. The four clickable views are kept in
 * fields so unbind can remove their listeners after clearing target and the fragment's references.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TransferWithdrawCashFragment_ViewBinding implements Unbinder {
    private TransferWithdrawCashFragment target;

    private View viewSubmit;
    private View viewBankDescription;
    private View viewBack;
    private View viewRight;

    public TransferWithdrawCashFragment_ViewBinding(final TransferWithdrawCashFragment target, View source) {
        this.target = target;

        View view;
        target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
        target.tv_tixian_title = Utils.findRequiredViewAsType(source, R.id.tv_tixian_title, "field 'tv_tixian_title'", TextView.class);
        // btn_submit is both a field and a click source, so it is found once, cast, and the same
        // View is kept in viewSubmit.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        viewSubmit = view;
        // Each listener forwards to the same target.onClick; the debouncing base class filters
        // rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
        target.tv_max_money = Utils.findRequiredViewAsType(source, R.id.tv_max_money, "field 'tv_max_money'", TextView.class);
        // The back arrow, the bank description and the right title-bar text are click-only, so no
        // reference to them is stored on the fragment.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bank_description, "method 'onClick'");
        viewBankDescription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onClick'");
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TransferWithdrawCashFragment target = this.target;
        // Calling unbind twice fails here, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llyloading = null;
        target.llyNetWork = null;
        target.btnNetWork = null;
        target.tvNetWork = null;
        target.et_input_money = null;
        target.tv_tixian_title = null;
        target.btn_submit = null;
        target.tv_input_hint = null;
        target.tv_max_money = null;

        // Listeners are detached from the saved views, so the anonymous classes no longer hold the
        // fragment through those views.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewBankDescription.setOnClickListener(null);
        viewBankDescription = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
    }
}
