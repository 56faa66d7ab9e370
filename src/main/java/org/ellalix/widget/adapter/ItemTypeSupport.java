package org.ellalix.widget.adapter;

/**
 * Tells a {@link BaseRecyclerAdapter} with several item layouts the view type of an item and the
 * layout of a view type.
 */
public interface ItemTypeSupport<T> {

    int getItemViewType(int position, T item);

    int getLayoutId(int viewType);
}
