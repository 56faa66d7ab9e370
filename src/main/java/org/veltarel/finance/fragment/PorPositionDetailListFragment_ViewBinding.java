/*
 * Connects the fragment's annotated fields and click handler to views in the inflated layout. The
 * constructor looks up the recycler, failure layout and loading layout by id and assigns them to
 * the fragment, then attaches debouncing listeners to the back icon and the retry button, both
 * forwarding to onClick. unbind reverses this by clearing the fields and listeners, and it throws
 * if called a second time.
 */
package org.veltarel.finance.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.portfolio.R;

public class PorPositionDetailListFragment_ViewBinding implements Unbinder {

    private PorPositionDetailListFragment target;

    public PorPositionDetailListFragment_ViewBinding(final PorPositionDetailListFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.failureLayout = Utils.findRequiredViewAsType(source, R.id.netFailLayout, "field 'failureLayout'", NetworkFailureLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        // Kept in a field so unbind can detach this listener later.
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'onClick'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        PorPositionDetailListFragment target = this.target;
        // target is set to null just below, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.failureLayout = null;
        target.loadingLayout = null;

        // Removing the listeners stops taps from reaching the fragment after its bindings are
        // cleared.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }

    private View view1;
    private View view2;
}
