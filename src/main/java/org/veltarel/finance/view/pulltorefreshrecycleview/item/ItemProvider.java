package org.veltarel.finance.view.pulltorefreshrecycleview.item;

/**
 * A row renderer that PullToRefreshAdapter asks for by item type (getItemProvider).
 */
public interface ItemProvider<T> extends ItemRenderer<T> {
}
