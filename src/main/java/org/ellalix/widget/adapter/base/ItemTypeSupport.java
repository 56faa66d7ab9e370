package org.ellalix.widget.adapter.base;

/**
 * Tells a {@link BaseRecyclerAdapter} with several row layouts which layout and view type an item
 * takes.
 */
public interface ItemTypeSupport<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T item);

    int getLayoutId(int position, T item);
}
