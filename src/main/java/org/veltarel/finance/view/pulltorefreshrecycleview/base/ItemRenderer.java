package org.veltarel.finance.view.pulltorefreshrecycleview.base;

/**
 * A row renderer of PullToRefreshAdapter, as its createRenderer returns it.
 */
public interface ItemRenderer<T> extends org.veltarel.finance.view.pulltorefreshrecycleview.item.ItemRenderer<T> {
}
