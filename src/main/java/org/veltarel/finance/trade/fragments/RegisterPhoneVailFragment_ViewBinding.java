/*
 * Butter Knife binder for the registration fragment. The constructor looks up each required view
 * in the source layout, casts it and stores it in the fragment's package-private fields. Clicks on
 * the back icon, the send-code button and Next go through debouncing listeners to OnClickLister.
 * Those three views are also kept here so unbind can detach their listeners. unbind clears all
 * seven fields and may run only once.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class RegisterPhoneVailFragment_ViewBinding<T extends RegisterPhoneVailFragment> implements Unbinder {
    protected T target;

    private View ivBackView;

    private View sendCodeView;

    private View nextView;

    public RegisterPhoneVailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView and castView throw if the id is absent or the view has the wrong type;
        // the quoted field and method names appear in that message.
        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "field 'ivBack' and method 'OnClickLister'");
        target.ivBack = Utils.castView(view, R.id.public_tb_iv_left, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession before
        // forwarding one to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickLister(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_input_btn, "field 'btnSendCode' and method 'OnClickLister'");
        target.btnSendCode = Utils.castView(view, R.id.fm_input_btn, "field 'btnSendCode'", Button.class);
        sendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickLister(clicked);
            }
        });
        // Views without click handlers are fetched with findRequiredViewAsType, which does the
        // lookup and cast in one step.
        target.cbUserAgreement = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'cbUserAgreement'", CheckBox.class);
        target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClickLister'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickLister(clicked);
            }
        });
        target.tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tb_tv_title'", TextView.class);
        target.tb_tv_content = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tb_tv_content'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.btnSendCode = null;
        target.cbUserAgreement = null;
        target.tvUserAgreement = null;
        target.btnNext = null;
        target.tb_tv_title = null;
        target.tb_tv_content = null;

        // Removing the listeners stops these views from keeping the fragment reachable through the
        // anonymous listener classes.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        nextView.setOnClickListener(null);
        nextView = null;

        this.target = null;
    }
}
