package org.veltarel.finance.view.pulltorefreshrecycleview.adapter;

/**
 * A row renderer that RecyclerAdapter asks for by item type (getItemAdapter).
 */
public interface ItemAdapter<T> extends org.veltarel.finance.view.pulltorefreshrecycleview.item.ItemRenderer<T> {
}
