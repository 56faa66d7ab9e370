/*
 * Binds the balance fragment's view fields from the inflated source view and sends clicks on five
 * views to target.onClick through debouncing listeners. The constructor must run before the
 * fragment uses its fields. unbind nulls every bound field and detaches every listener, and it
 * throws IllegalStateException if called a second time. Views that carry listeners are kept in
 * private fields so that unbind can reach them.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;

public class AGBalanceManageFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the already-unbound marker.
     */
    private AGBalanceManageFragment target;

    /**
     * These views are held only so unbind can remove their click listeners.
     */
    private View tvEyeView;
    private View rechargeView;
    private View reflectView;
    private View backView;
    private View copyView;

    public AGBalanceManageFragment_ViewBinding(final AGBalanceManageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_eye, "field 'tv_eye' and method 'onClick'");
        target.tv_eye = Utils.castView(view, R.id.tv_eye, "", TextView.class);
        tvEyeView = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so one tap does not
        // trigger onClick several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_explain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tv_explain'", TextView.class);
        target.tv_bankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bankName'", TextView.class);
        target.tv_cardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tv_cardNo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_recharge, "field 'll_recharge' and method 'onClick'");
        target.ll_recharge = Utils.castView(view, R.id.ll_recharge, "field 'll_recharge'", LinearLayout.class);
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_reflect, "field 'll_reflect' and method 'onClick'");
        target.ll_reflect = Utils.castView(view, R.id.ll_reflect, "field 'll_reflect'", LinearLayout.class);
        reflectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", BOCErrorResultLayout.class);
        target.cl_parent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'cl_parent'", ConstraintLayout.class);
        target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
        // The back icon and the copy text have no field on the target; only their listeners are
        // bound.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and cleared first, so a repeated call hits the null check
        // and throws.
        AGBalanceManageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_eye = null;
        target.tv_explain = null;
        target.tv_bankName = null;
        target.tv_cardNo = null;
        target.ll_recharge = null;
        target.ll_reflect = null;
        target.llyt_loading = null;
        target.errorLayout = null;
        target.cl_parent = null;
        target.v_line = null;
        target.v_padding = null;

        // Removing the listeners drops the anonymous classes' hold on the fragment, so the
        // fragment is not kept reachable through the views.
        tvEyeView.setOnClickListener(null);
        tvEyeView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        reflectView.setOnClickListener(null);
        reflectView = null;
        backView.setOnClickListener(null);
        backView = null;
        copyView.setOnClickListener(null);
        copyView = null;
    }
}
