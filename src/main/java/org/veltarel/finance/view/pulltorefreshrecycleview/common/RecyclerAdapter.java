package org.veltarel.finance.view.pulltorefreshrecycleview.common;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.view.pulltorefreshrecycleview.adapter.ItemAdapter;

/**
 * The pull-to-refresh list's adapter whose subclasses give each item type an ItemAdapter.
 */
public abstract class RecyclerAdapter<T> extends HeaderFooterAdapter<T> {

    public RecyclerAdapter(List<T> items) {
        super(items);
    }

    @Override
    public ItemRenderer createHolder(Object type) {
        return getItemAdapter(type);
    }

    public ItemAdapter getItemAdapter(Object type) {
        throw new IllegalStateException(getClass().getName() + " gives no item adapter for type " + type);
    }
}
