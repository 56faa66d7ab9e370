/*
 * Connects `SlSearchFutureFragment` to its inflated layout in ButterKnife's generated-binding
 * form. The constructor finds each required view by id, checks its type, and assigns it to the
 * fragment's package-visible field. It also attaches debouncing click listeners to the retry
 * button and the cancel text, and both forward to `onclick`. `unbind` reverses all of this once.
 * It nulls the fields and detaches the listeners, and a second call throws.
 */
package org.veltarel.finance.simulation.fragments.search;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.widget.CompatibleScrollView;
import org.veltarel.finance.view.SearchEditText;

public class SlSearchFutureFragment_ViewBinding implements Unbinder {
    private SlSearchFutureFragment target;

    /**
     * These views are kept only so `unbind` can detach their listeners.
     */
    private View viewNetworkFailure;
    private View viewCancelSearch;

    public SlSearchFutureFragment_ViewBinding(final SlSearchFutureFragment target, View source) {
        this.target = target;

        // The `findRequired*` lookups fail with the quoted field description when a view is
        // missing or has the wrong type.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", SearchEditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.llWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'llWords'", LinearLayout.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // One lookup serves both the `btnNetWork` field and the click handler.
        viewNetworkFailure = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onclick'");
        target.btnNetWork = Utils.castView(viewNetworkFailure, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        // Debouncing drops rapid repeat taps, so a double tap on retry starts one search.
        viewNetworkFailure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
        target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
        target.rlSeach = Utils.findRequiredViewAsType(source, R.id.rl_seach, "field 'rlSeach'", RelativeLayout.class);
        target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
        target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
        target.svSearchHome = Utils.findRequiredViewAsType(source, R.id.sv_search_home, "field 'svSearchHome'", CompatibleScrollView.class);
        // The cancel view has no field in the fragment; it is bound only for its click.
        viewCancelSearch = Utils.findRequiredView(source, R.id.tv_cancel_search, "method 'onclick'");
        viewCancelSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SlSearchFutureFragment target = this.target;
        // A cleared target marks the binding as used, so unbinding twice throws
        // `IllegalStateException`.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etSearch = null;
        target.mRecyclerView = null;
        target.llWords = null;
        target.llLoading = null;
        target.llyNetWork = null;
        target.ivNetWork = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.tvHistory = null;
        target.tvHot = null;
        target.rlSeach = null;
        target.llHistory = null;
        target.llHot = null;
        target.svSearchHome = null;

        // Detaching the listeners removes the views' references to the fragment held through
        // `target`.
        viewNetworkFailure.setOnClickListener(null);
        viewNetworkFailure = null;
        viewCancelSearch.setOnClickListener(null);
        viewCancelSearch = null;
    }
}
