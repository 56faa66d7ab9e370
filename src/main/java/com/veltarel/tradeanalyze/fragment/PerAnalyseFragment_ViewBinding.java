/*
 * Binds and clears the six annotated view fields of PerAnalyseFragment through ButterKnife's
 * Unbinder contract. The constructor looks each id up under the source view and casts it into the
 * target field. unbind nulls the same fields and drops the target, so a second unbind throws.
 */
package com.veltarel.tradeanalyze.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.tradeanalyze.R;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

public class PerAnalyseFragment_ViewBinding<T extends PerAnalyseFragment> implements Unbinder {
    protected T target;

    public PerAnalyseFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the id is missing or has another type, and the
        // field description string names the field in that error.
        target.rvTradeAnalyzeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_analyze_list, "field 'rvTradeAnalyzeList'", RecyclerView.class);
        target.failureLayout = Utils.findRequiredViewAsType(source, R.id.netFailLayout, "field 'failureLayout'", NetworkFailureLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PullRefreshLayout.class);
        target.circleTabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'circleTabView'", GKDTabLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; the exception stops a second clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvTradeAnalyzeList = null;
        target.failureLayout = null;
        target.loadingLayout = null;
        target.refresh = null;
        target.circleTabView = null;
        target.titleBar = null;

        this.target = null;
    }
}
