package org.veltarel.finance.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.bean.ClusterSearchMetalBean;
import org.veltarel.finance.trade.clusteringsearch.ClusterSearchMetalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The varieties found by the search, shown on the summary page with ClusterSearchMetalItem rows.
 * startUpdate rebinds the rows, so each add-to-watchlist icon follows the current watchlist.
 */
public class ClusterSearchMetalRecyclerView extends RecyclerView {
    private final List<ClusterSearchMetalBean> metals = new ArrayList<ClusterSearchMetalBean>();
    private final HeaderFooterAdapter<ClusterSearchMetalBean> adapter;
    private ClusterSearchMetalItem renderer;

    public ClusterSearchMetalRecyclerView(Context context) {
        this(context, null);
    }

    public ClusterSearchMetalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClusterSearchMetalRecyclerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setNestedScrollingEnabled(false);
        adapter = new HeaderFooterAdapter<ClusterSearchMetalBean>(metals) {
            @Override
            public ItemRenderer getRenderer(Object type) {
                if (renderer == null) {
                    renderer = new ClusterSearchMetalItem(context);
                }
                return renderer;
            }
        };
        adapter.setHeaderEnabled(false);
        adapter.setFooterEnabled(false);
        setAdapter(adapter);
    }

    public void setData(List<ClusterSearchMetalBean> list) {
        metals.clear();
        if (list != null) {
            metals.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void startUpdate() {
        adapter.notifyDataSetChanged();
    }
}
