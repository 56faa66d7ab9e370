/*
 * Binds the tab bar and pager into the fragment and routes clicks on the left toolbar icon to its
 * click method through a debouncing listener. unbind clears the two fields and detaches the
 * listener; calling it twice throws.
 */
package org.veltarel.finance.simulation.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.R;

public class SLHomeQueryFragment_ViewBinding implements Unbinder {
    private SLHomeQueryFragment target;

    private View leftIconView;

    public SLHomeQueryFragment_ViewBinding(final SLHomeQueryFragment target, View source) {
        this.target = target;

        target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        // The kept reference lets unbind remove the listener later.
        leftIconView = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        leftIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        SLHomeQueryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segment_button = null;
        target.pager = null;

        // Detaching the listener stops later clicks from reaching a fragment whose bindings are
        // gone.
        leftIconView.setOnClickListener(null);
        leftIconView = null;
    }
}
