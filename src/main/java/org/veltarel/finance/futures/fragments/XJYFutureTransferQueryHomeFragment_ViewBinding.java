/*
 * Connects the transfer query home fragment to its layout and disconnects it again. The
 * constructor finds the tab layout and pager by ID, and a missing view or a wrong type makes the
 * lookup throw. The left toolbar icon gets a debouncing click listener that forwards to click().
 * unbind clears the fields and that listener.
 */
package org.veltarel.finance.futures.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;

public class XJYFutureTransferQueryHomeFragment_ViewBinding implements Unbinder {
    private XJYFutureTransferQueryHomeFragment target;

    /**
     * Kept so unbind can remove the click listener it was given.
     */
    private View leftIconView;

    public XJYFutureTransferQueryHomeFragment_ViewBinding(final XJYFutureTransferQueryHomeFragment target, View source) {
        this.target = target;

        View view;
        target.tc_tvTab = Utils.findRequiredViewAsType(source, R.id.tctv_tab, "field 'tc_tvTab'", GKDTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        leftIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        XJYFutureTransferQueryHomeFragment target = this.target;
        // unbind works once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tc_tvTab = null;
        target.mViewPager = null;

        leftIconView.setOnClickListener(null);
        leftIconView = null;

    }
}
