/*
 * Binds an ICBCTradeBindAccountFragment. The constructor fills four view fields and sends clicks
 * from four views to the fragment's single onClick, which tells them apart by id. The next button
 * is both a field and a click source, so one lookup serves both. unbind clears the fields and
 * removes every listener, and it can run only once.
 */
package org.veltarel.finance.icbc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.PublicForm;

public class ICBCTradeBindAccountFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind. The guard in unbind checks this to refuse a second call.
     */
    private ICBCTradeBindAccountFragment target;

    /**
     * Each held view is the one its listener was set on, so unbind clears exactly those listeners.
     */
    private View viewBtnNext;
    private View viewIcon1Left;
    private View viewRight;
    private View viewIcbcKhxy;

    public ICBCTradeBindAccountFragment_ViewBinding(final ICBCTradeBindAccountFragment target, View source) {
        this.target = target;

        View view;
        // Looked up once as a plain View for the listener, then cast for the field. castView
        // throws if the view is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        // The debounced listener ignores clicks that come in quick succession, so one press sends
        // only one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.fmCardNumber = Utils.findRequiredViewAsType(source, R.id.fm_card_number, "field 'fmCardNumber'", PublicForm.class);
        target.fmVarityNumber = Utils.findRequiredViewAsType(source, R.id.fm_varity_number, "field 'fmVarityNumber'", PublicForm.class);
        target.cbIcbcKhxy = Utils.findRequiredViewAsType(source, R.id.cb_icbc_khxy, "field 'cbIcbcKhxy'", CheckBox.class);
        // Bound only for clicks and not stored in the fragment.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        viewIcon1Left = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'onClick'");
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_icbc_khxy, "method 'onClick'");
        viewIcbcKhxy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ICBCTradeBindAccountFragment target = this.target;
        // A repeated call throws instead of dereferencing the listener views, which are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.fmCardNumber = null;
        target.fmVarityNumber = null;
        target.cbIcbcKhxy = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewIcon1Left.setOnClickListener(null);
        viewIcon1Left = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewIcbcKhxy.setOnClickListener(null);
        viewIcbcKhxy = null;
    }
}
