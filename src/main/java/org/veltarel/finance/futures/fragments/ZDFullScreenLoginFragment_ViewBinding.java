/*
 * Binds the login fragment's views and clicks. The constructor looks up each required view in the
 * source layout, assigns the typed views to the fragment's fields, and sends clicks on five views
 * to the fragment's single OnClick, which switches on the view id. unbind reverses this by
 * clearing the fragment fields and detaching the listeners. It can run only once per binding,
 * because a second call throws IllegalStateException.
 */
package org.veltarel.finance.futures.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;

public class ZDFullScreenLoginFragment_ViewBinding implements Unbinder {
    private ZDFullScreenLoginFragment target;

    /**
     * These fields keep the click sources so unbind can detach their listeners after the
     * fragment's fields are cleared.
     */
    private View viewBtnLogin;
    private View viewBack;
    private View viewOnlineConsult;
    private View viewEditValidTime;
    private View viewRisk;

    public ZDFullScreenLoginFragment_ViewBinding(final ZDFullScreenLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string names the field and method in that error. The login button is both a bound field
        // and a click source.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'OnClick'");
        target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", RoundButton.class);
        viewBtnLogin = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_sub_title, "field 'subTitle'", TextView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
        target.tvSetValidTime = Utils.findRequiredViewAsType(source, R.id.tv_set_valid_time, "field 'tvSetValidTime'", TextView.class);
        target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
        target.llFullScreenLoginLayout = Utils.findRequiredViewAsType(source, R.id.ll_fullscreen_login_layout, "field 'llFullScreenLoginLayout'", RelativeLayout.class);
        // The back, consult, validity and risk views are click sources only and get no fragment
        // field.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'OnClick'");
        viewOnlineConsult = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit_valid_time, "method 'OnClick'");
        viewEditValidTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_risk, "method 'OnClick'");
        viewRisk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ZDFullScreenLoginFragment target = this.target;
        // target is nulled first so any later call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_login = null;
        target.subTitle = null;
        target.etAccount = null;
        target.etPass = null;
        target.tvSetValidTime = null;
        target.ivBank = null;
        target.llFullScreenLoginLayout = null;

        // Removing the listeners stops the views from holding a reference to the fragment.
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewOnlineConsult.setOnClickListener(null);
        viewOnlineConsult = null;
        viewEditValidTime.setOnClickListener(null);
        viewEditValidTime = null;
        viewRisk.setOnClickListener(null);
        viewRisk = null;
    }
}
