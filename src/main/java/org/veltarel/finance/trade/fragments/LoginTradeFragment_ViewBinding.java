/*
 * Connects LoginTradeFragment's annotated fields and click handlers to views in its inflated
 * layout, and unbind undoes that. The constructor looks up each id in the source view, which fails
 * through findRequiredView when an id is absent, casts the view to the field's type and, for
 * clickable views, keeps the view and installs a DebouncingOnClickListener that forwards to
 * onClickLogin or onClickOpenAccount. unbind works once: it nulls the target's fields, detaches
 * every listener and throws IllegalStateException on a second call.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class LoginTradeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a later call detectable.
     */
    private LoginTradeFragment target;

    /**
     * Kept only so unbind can remove the click listeners; the back view has no fragment field of
     * its own.
     */
    private View consultativeView;
    private View loginView;
    private View openAccountView;
    private View forgetPasswordView;
    private View clearView;
    private View backView;

    public LoginTradeFragment_ViewBinding(final LoginTradeFragment target, View source) {
        this.target = target;

        View view;
        target.tvExchangeName = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tvExchangeName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "field 'tvConsultative' and method 'onClickOpenAccount'");
        target.tvConsultative = Utils.castView(view, R.id.public_tb_tv_right, "field 'tvConsultative'", TextView.class);
        consultativeView = view;
        // The debouncing listener ignores a click that follows another too quickly, then calls the
        // fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenAccount(p0);
            }
        });
        target.tvNotAccount = Utils.findRequiredViewAsType(source, R.id.tv_not_Account, "field 'tvNotAccount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClickLogin'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_account, "field 'btnOpenAccount' and method 'onClickOpenAccount'");
        target.btnOpenAccount = Utils.castView(view, R.id.btn_open_account, "field 'btnOpenAccount'", Button.class);
        openAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenAccount(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wangji_password, "field 'tvWjPwd' and method 'onClickOpenAccount'");
        target.tvWjPwd = Utils.castView(view, R.id.tv_wangji_password, "field 'tvWjPwd'", TextView.class);
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenAccount(p0);
            }
        });
        // passwordInput and dropDownArrow are not bound here; the fragment finds them itself in
        // onViewCreated.
        target.acl_username = Utils.findRequiredViewAsType(source, R.id.fm_md_autoTextView, "field 'acl_username'", AutoCompleteTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_btn_clear_account, "field 'ivClear' and method 'onClickOpenAccount'");
        target.ivClear = Utils.castView(view, R.id.iv_btn_clear_account, "field 'ivClear'", ImageView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenAccount(p0);
            }
        });
        target.tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tb_tv_title'", TextView.class);
        // Only a handler is bound for the back icon, so no cast or field assignment happens.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClickOpenAccount'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenAccount(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginTradeFragment target = this.target;
        // Guards against a second unbind, after which the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvExchangeName = null;
        target.tvConsultative = null;
        target.tvNotAccount = null;
        target.btnLogin = null;
        target.btnOpenAccount = null;
        target.tvWjPwd = null;
        target.acl_username = null;
        target.ivClear = null;
        target.tb_tv_title = null;

        // Uses this class's own view references, since the fragment's fields were cleared just
        // above.
        consultativeView.setOnClickListener(null);
        consultativeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        openAccountView.setOnClickListener(null);
        openAccountView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
