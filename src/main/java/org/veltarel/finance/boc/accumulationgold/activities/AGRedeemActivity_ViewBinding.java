/*
 * Connects AGRedeemActivity's annotated fields and click handler to the views in its layout. The
 * constructor finds each required view by id in source, casts it to the field's type and stores it
 * in the target. Clicks on the next button and the back icon go through DebouncingOnClickListener
 * into target.onClick. unbind reverses this once, nulling the target's fields and removing both
 * listeners.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class AGRedeemActivity_ViewBinding implements Unbinder {
    private AGRedeemActivity target;

    /**
     * Kept so unbind can remove the click listeners; the back icon has no matching field in the
     * activity.
     */
    private View viewBuyNext;
    private View viewIconLeft;

    public AGRedeemActivity_ViewBinding(final AGRedeemActivity target, View source) {
        this.target = target;

        View view;
        target.et_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", EditText.class);
        target.cl_parent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'cl_parent'", ConstraintLayout.class);
        // One lookup serves both the bt_next field and its click binding. The description string
        // goes into the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.bt_buy_next, "field 'bt_next' and method 'onClick'");
        target.bt_next = Utils.castView(view, R.id.bt_buy_next, "field 'bt_next'", Button.class);
        viewBuyNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_referencePrice = Utils.findRequiredViewAsType(source, R.id.tv_reference_price, "field 'tv_referencePrice'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_buy_tips, "field 'tv_tips'", TextView.class);
        target.tv_expectPrice = Utils.findRequiredViewAsType(source, R.id.tv_expect_price, "field 'tv_expectPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        viewIconLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AGRedeemActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_number = null;
        target.cl_parent = null;
        target.bt_next = null;
        target.tv_referencePrice = null;
        target.tv_tips = null;
        target.tv_expectPrice = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        viewBuyNext.setOnClickListener(null);
        viewBuyNext = null;
        viewIconLeft.setOnClickListener(null);
        viewIconLeft = null;
    }
}
