/*
 * Wires MT4LoginFragment to its layout. The constructor fills five view fields and puts a
 * debouncing click listener on four views, each forwarding to the fragment's single onClick, which
 * tells them apart by id. unbind reverses this once, nulling the fields and removing the
 * listeners.
 */
package org.veltarel.finance.tradeAnalyse.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.CustomButton;
import org.ellalix.widget.PopEditText;
import org.veltarel.finance.R;

public class MT4LoginFragment_ViewBinding implements Unbinder {
    private MT4LoginFragment target;
    
    /**
     * These views are kept only so unbind can detach their click listeners; the back, instructions
     * and forget-password views have no field on the fragment.
     */
    private View viewBack;
    private View viewLogin;
    private View viewInstructions;
    private View viewForgetPass;
    
    public MT4LoginFragment_ViewBinding(final MT4LoginFragment target, View source) {
        this.target = target;
        target.tv_mt4Name = Utils.findRequiredViewAsType(source, R.id.tv_mt4_name, "field 'tv_mt4Name'",
            TextView.class);
        View view;
        // Every lookup throws, naming the field or method in its message, if the id is missing
        // from the layout or the view is not of the given type.
        target.pt_userName = Utils.findRequiredViewAsType(source, R.id.pt_user_name, "field 'pt_userName'",
            PopEditText.class);
        target.pt_password = Utils.findRequiredViewAsType(source, R.id.pt_password, "field 'pt_password'",
            PopEditText.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'checkBox'",
            CheckBox.class);
        // The login button is both a field and a click target, so it is found once and then cast,
        // with a message that names both uses.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", CustomButton.class);
        viewLogin = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on login
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_instructions, "method 'onClick'");
        viewInstructions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pass, "method 'onClick'");
        viewForgetPass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }
    
    @Override
    public void unbind() {
        MT4LoginFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching the
        // cleared views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        
        target.tv_mt4Name = null;
        target.pt_userName = null;
        target.pt_password = null;
        target.checkBox = null;
        target.btnLogin = null;
        
        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture the fragment.
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewInstructions.setOnClickListener(null);
        viewInstructions = null;
        viewForgetPass.setOnClickListener(null);
        viewForgetPass = null;
    }
}
