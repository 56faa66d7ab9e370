package org.veltarel.finance.view.pulltorefreshrecycleview.common;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.view.pulltorefreshrecycleview.item.ItemProvider;

/**
 * The pull-to-refresh list's adapter; subclasses give each item type its renderer by any of the
 * list adapter's names, or as an ItemProvider.
 */
public abstract class PullToRefreshAdapter<T> extends HeaderFooterAdapter<T> {

    public PullToRefreshAdapter(List<T> items) {
        super(items);
    }

    /** Rows that are not items (header, custom view, footer). */
    public int getHeaderFooterCount() {
        return getExtraViewCount();
    }

    public int getFooterCount() {
        return getExtraViewCount();
    }

    @Override
    public ItemRenderer createHolder(Object type) {
        return getItemProvider(type);
    }

    public ItemProvider getItemProvider(Object type) {
        throw new IllegalStateException(getClass().getName() + " gives no renderer for type " + type);
    }
}
