/*
 * Finds the views of the improve-account fragment's layout by id and sends clicks on submit,
 * find-account, skip and the back icon to its onClick. The back icon gets only a click listener
 * and no field. unbind sets the fields to null and removes all four listeners exactly once; a
 * second call throws.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class ICBCImproveAccountInfoFragment_ViewBinding implements Unbinder {
    private ICBCImproveAccountInfoFragment target;

    /**
     * These four views are kept so unbind can remove their listeners after the fragment's fields
     * are cleared; backIconView exists only here.
     */
    private View btnSubmitView;
    private View tvFindAccountView;
    private View tvIgnoreView;
    private View backIconView;

    public ICBCImproveAccountInfoFragment_ViewBinding(final ICBCImproveAccountInfoFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is missing or the view has another type.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        btnSubmitView = view;
        // The debouncing listener drops repeated taps before the previous click has been released,
        // which keeps a double tap from sending two bind requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_find_account, "field 'tvFindAccount' and method 'onClick'");
        target.tvFindAccount = Utils.castView(view, R.id.tv_find_account, "field 'tvFindAccount'", TextView.class);
        tvFindAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ignore, "field 'tvIgnore' and method 'onClick'");
        target.tvIgnore = Utils.castView(view, R.id.tv_ignore, "field 'tvIgnore'", TextView.class);
        tvIgnoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linIgnore = Utils.findRequiredViewAsType(source, R.id.lin_ignore, "field 'linIgnore'", LinearLayout.class);
        // The back icon is still required, so a layout without it fails at bind time even though
        // no field receives it.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ICBCImproveAccountInfoFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAccount = null;
        target.btnSubmit = null;
        target.tvFindAccount = null;
        target.tvIgnore = null;
        target.linIgnore = null;

        // Each listener is removed before its reference is dropped, so none of the views keeps the
        // fragment reachable.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        tvFindAccountView.setOnClickListener(null);
        tvFindAccountView = null;
        tvIgnoreView.setOnClickListener(null);
        tvIgnoreView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
