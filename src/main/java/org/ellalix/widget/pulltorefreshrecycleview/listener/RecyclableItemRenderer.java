/*
 * Renderer variant the adapter detects with instanceof and notifies through onRecycled when a
 * holder using it is recycled.
 */
package org.ellalix.widget.pulltorefreshrecycleview.listener;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter.ItemViewHolder;

public abstract class RecyclableItemRenderer<T> implements ItemRenderer<T> {

    public abstract void onRecycled(ItemViewHolder holder);
}
