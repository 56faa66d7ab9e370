/*
 * Binds StopLossFragment's two title text views and routes clicks on the left icon and the right
 * title-bar view into its single click(View) method, which tells them apart by id. unbind clears
 * the text fields and detaches both listeners, and throws if called twice.
 */
package org.veltarel.finance.trade.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class StopLossFragment_ViewBinding implements Unbinder {
    private StopLossFragment target;
    /**
     * Both click views are stored because the fragment has no fields for them, and unbind needs
     * them to remove the listeners.
     */
    private View leftIconView;
    private View rightView;

    public StopLossFragment_ViewBinding(final StopLossFragment target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tvTitle'", TextView.class);
        target.tb_tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tb_tv_title'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        this.leftIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                // Passing v lets click branch on getId().
                target.click(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'click'");
        this.rightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        StopLossFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.tb_tv_title = null;
        // Removing each listener releases the anonymous class that captures the fragment.
        this.leftIconView.setOnClickListener(null);
        this.leftIconView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
    }
}
