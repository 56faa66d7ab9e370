/*
 * Wires RegisterFragment's annotated views and its onClick handler to views in the inflated
 * layout. The constructor assigns the four view fields and sets debounced listeners on the back
 * and commit views, which forward to target.onClick. unbind reverses every step and can run only
 * once.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listeners after the fragment's fields have been cleared.
     */
    private View backClickView;
    private View commitClickView;

    public RegisterFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // 设置返回键
        view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, R.id.public_tb_iv_left, "field 'iv_back'", ImageView.class);
        backClickView = view;
        // Butter Knife's debouncing listener drops a click that arrives while an earlier one is
        // still being handled, then calls the shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // 设置button
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
        commitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // 设置tv
        target.tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tb_tv_title'", TextView.class);
        target.tb_tv_content = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tb_tv_content'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_back = null;

        target.btnCommit = null;

        target.tb_tv_title = null;
        target.tb_tv_content = null;

        // Detaching the listeners stops these views from calling back into the fragment after
        // unbinding.
        backClickView.setOnClickListener(null);
        backClickView = null;

        commitClickView.setOnClickListener(null);
        commitClickView = null;

        this.target = null;
    }
}
