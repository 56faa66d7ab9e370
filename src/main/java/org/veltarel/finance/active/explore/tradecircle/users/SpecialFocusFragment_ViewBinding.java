/*
 * Wires a SpecialFocusFragment to the views of its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and hooks two views' clicks to the
 * fragment's onClick; unbind reverses all of this. The binding keeps the two clickable views
 * itself, so unbind can still remove their listeners after the fragment's fields are nulled.
 * unbind may run only once per binding, since a second call finds target null and throws.
 */
package org.veltarel.finance.active.explore.tradecircle.users;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;

public class SpecialFocusFragment_ViewBinding<T extends SpecialFocusFragment> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can detach the click listener; the fragment's llSpecial field points at
     * the same view.
     */
    private View addSpecialView;
    /**
     * The back view has no field on the fragment, so this reference is the only handle unbind has
     * for it.
     */
    private View backView;

    public SpecialFocusFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", PullToRefreshRecycleView.class);
        target.netFailLayout = Utils.findRequiredViewAsType(source, R.id.netFailLayout, "field 'netFailLayout'", NetworkFailureLayout.class);
        // One lookup serves both the llSpecial field and the click hook, and the description names
        // both, so a missing id reports every binding that failed.
        View view = Utils.findRequiredView(source, R.id.ll_add_special, "field 'llSpecial' and method 'onClick'");
        target.llSpecial = Utils.castView(view, R.id.ll_add_special, "field 'llSpecial'", LinearLayout.class);
        this.addSpecialView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // released, so quick repeated taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loading'", LinearLayout.class);
        // Routes to the same onClick as the add view, so the fragment must tell the two apart by
        // view id.
        View view2 = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
        this.backView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SpecialFocusFragment target = this.target;
        if(target == null)throw new IllegalStateException("Bindings already cleared.");
        target.recycleView = null;
        target.netFailLayout = null;
        target.llSpecial = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.loading = null;
        // Listeners are cleared before the references are dropped, so the views no longer call
        // into a fragment whose fields are already null.
        this.addSpecialView.setOnClickListener(null);
        this.addSpecialView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.target = null;
    }
}
