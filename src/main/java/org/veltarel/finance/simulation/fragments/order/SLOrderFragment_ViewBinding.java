/*
 * Binds six views of the order screen layout onto SLOrderFragment's fields and makes the toolbar's
 * left icon call the fragment's onClick, which finishes the Activity. unbind reverses both and may
 * run only once. Each lookup is required, so a layout that lacks one of these ids, or has a
 * different view type under it, fails with an exception naming the field.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.simulation.widget.SLPullRefreshLayout;
import org.veltarel.finance.view.ScrollButton;

public class SLOrderFragment_ViewBinding implements Unbinder {
    private SLOrderFragment target;

    /**
     * The left toolbar icon is bound for its click only, and it is kept here so unbind can remove
     * its listener.
     */
    private View iconLeftView;

    public SLOrderFragment_ViewBinding(final SLOrderFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source,
                R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source,
                R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabButton = Utils.findRequiredViewAsType(source,
                R.id.segment_button, "field 'mTabButton'", ScrollButton.class);
        target.head_lastUpdatedTextView = Utils.findRequiredViewAsType(source,
                R.id.head_lastUpdatedTextView, "field 'head_lastUpdatedTextView'", TextView.class);
        target.plRefresh = Utils.findRequiredViewAsType(source,
                R.id.pull_refresh_layout, "field 'plRefresh'", SLPullRefreshLayout.class);
        target.rlGuide = Utils.findRequiredViewAsType(source,
                R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left,
                "method 'onClick'");
        iconLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SLOrderFragment target = this.target;
        // target is set to null before clearing, so a second call throws instead of repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mViewPager = null;
        target.mTabButton = null;
        target.head_lastUpdatedTextView = null;
        // Clearing this field is why SLOrderFragment.onEvent checks plRefresh for null before
        // finishing a refresh.
        target.plRefresh = null;
        target.rlGuide = null;

        iconLeftView.setOnClickListener(null);
        iconLeftView = null;
    }
}
