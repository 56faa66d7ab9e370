/*
 * Binds the fragment's three views by id and routes the retry and back clicks to its onClick. The
 * constructor sets the target's fields and installs the listeners. unbind later clears those
 * fields and listeners so the views are not held after teardown.
 */
package com.veltarel.circle.fragment.topicList;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.circle.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class TradeCircleTopListFragment_ViewBinding implements Unbinder {
    private TradeCircleTopListFragment target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View networkFailureView;
    private View backView;

    public TradeCircleTopListFragment_ViewBinding(final TradeCircleTopListFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception ButterKnife raises when the view or its
        // type is missing.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleView'", PullToRefreshRecycleView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'errorLayout'", LinearLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'onClick'");
        networkFailureView = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives in the same frame.
        // Both clicks reach the same onClick, which dispatches by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TradeCircleTopListFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated call takes the check above.
        this.target = null;

        target.recycleView = null;
        target.errorLayout = null;
        target.loadingLayout = null;

        networkFailureView.setOnClickListener(null);
        networkFailureView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
