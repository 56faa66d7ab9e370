/*
 * Binds TransferSafeVerifyOutSideFragment's views from an inflated layout and routes clicks on
 * three views to the fragment's OnClick method. The constructor looks up each required view in
 * source and stores tv_check, titleBar and fm_code on the fragment. It keeps the three clickable
 * views in fields so unbind can detach their listeners later. unbind must run at most once: it
 * clears target first, then nulls the fragment's fields and removes the listeners.
 */
package org.veltarel.finance.spdb.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class TransferSafeVerifyOutSideFragment_ViewBinding implements Unbinder {
    private TransferSafeVerifyOutSideFragment target;

    private View viewBack;
    private View viewRight;
    private View viewCheck;

    public TransferSafeVerifyOutSideFragment_ViewBinding(final TransferSafeVerifyOutSideFragment target, View source) {
        this.target = target;

        View view;
        // tv_check is both a bound field and a click source, so it is found untyped first, then
        // cast, and the same View is kept in viewCheck for unbind.
        view = Utils.findRequiredView(source, R.id.tv_check, "field 'tv_check' and method 'OnClick'");
        target.tv_check = Utils.castView(view, R.id.tv_check, "field 'tv_check'", TextView.class);
        viewCheck = view;
        // The debouncing base class filters rapid repeat taps before one reaches doClick, which
        // forwards to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.fm_code = Utils.findRequiredViewAsType(source, R.id.fm_code, "field 'fm_code'", PublicForm.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'OnClick'");
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TransferSafeVerifyOutSideFragment target = this.target;
        // A second unbind call fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_check = null;
        target.titleBar = null;
        target.fm_code = null;

        viewCheck.setOnClickListener(null);
        viewCheck = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
    }
}
