/*
 * Connects AGModifySafeCodeFragment to its layout: the constructor fills the fragment's annotated
 * fields from the source view and routes clicks on the send button, the next button and the back
 * icon to the fragment's OnClick. unbind reverses this by nulling those fields and detaching the
 * three listeners, using the views kept in the numbered fields. The constructor must run before
 * unbind, and unbind works only once.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class AGModifySafeCodeFragment_ViewBinding implements Unbinder {
    private AGModifySafeCodeFragment target;

    /**
     * These hold the three clickable views so unbind can detach their listeners; the back icon has
     * no fragment field and is reachable only here.
     */
    private View view2131560325;
    private View view2131561096;
    private View view2131559724;

    public AGModifySafeCodeFragment_ViewBinding(final AGModifySafeCodeFragment target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the view is missing or has the wrong type, with the quoted
        // field name in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'title'", TextView.class);
        target.layoutTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'layoutTips'", LinearLayout.class);
        target.fmIdCard = Utils.findRequiredViewAsType(source, R.id.fm_idcard, "field 'fmIdCard'", PublicForm.class);
        target.fmPhone = Utils.findRequiredViewAsType(source, R.id.fm_phone, "field 'fmPhone'", PublicForm.class);
        target.fmCode = Utils.findRequiredViewAsType(source, R.id.fm_code, "field 'fmCode'", PublicForm.class);
        // The send button is looked up once, then kept both as the fragment field and in
        // view2131561096 so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.fm_input_btn, "field 'btnSendCode' and method 'OnClick'");
        target.btnSendCode = Utils.castView(view, R.id.fm_input_btn, "field 'btnSendCode'", Button.class);
        view2131561096 = view;
        // The debouncing listener drops rapid repeat clicks before they reach OnClick, which
        // limits duplicate send requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        view2131560325 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // Only a click listener is attached here; no fragment field is assigned.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClick'");
        view2131559724 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AGModifySafeCodeFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.title = null;
        target.layoutTips = null;
        target.fmIdCard = null;
        target.fmPhone = null;
        target.fmCode = null;
        target.btnSendCode = null;
        target.btnNext = null;

        // Removing the listeners drops the views' references back to the fragment.
        view2131561096.setOnClickListener(null);
        view2131561096 = null;
        view2131560325.setOnClickListener(null);
        view2131560325 = null;
        view2131559724.setOnClickListener(null);
        view2131559724 = null;
    }
}
