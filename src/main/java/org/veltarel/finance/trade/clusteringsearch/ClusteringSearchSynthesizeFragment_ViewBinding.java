/*
 * Attaches a ClusteringSearchSynthesizeFragment to six views: a pull-to-refresh list, a loading
 * container, and a network panel with its icon, text and button. The constructor looks each one up
 * by id and assigns it to the fragment; no click handlers are wired here. unbind nulls the same
 * six fields and may run only once.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class ClusteringSearchSynthesizeFragment_ViewBinding<T extends ClusteringSearchSynthesizeFragment> implements Unbinder {
    protected T target;

    public ClusteringSearchSynthesizeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required and typed, so a missing id or a view of another class makes the
        // constructor throw.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ayc, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.layout_loading = Utils.findRequiredViewAsType(source, R.id.fu, "field 'layout_loading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.ah2, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.alg, "field 'ivNetWor'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.ah3, "field 'tvNetWork'", TextView.class);
        target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.ah4, "field 'btnNetWork'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target signals an earlier unbind, so a repeat call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.layout_loading = null;
        target.llyNetWork = null;
        target.ivNetWor = null;
        target.tvNetWork = null;
        target.btnNetWork = null;

        // Clearing target marks this binding as spent.
        this.target = null;
    }
}
