package org.ellalix.widget.adapter.base;

/**
 * Tells a {@link BaseRecyclerAdapter} with several row layouts which layout and view type an item
 * takes.
 */
public interface ItemTypeSupport<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T item);

    /**
     * Implemented under this name or as getItemLayoutId; each hands the call on to the other name.
     */
    default int getLayoutId(int position, T item) {
        return getItemLayoutId(position, item);
    }

    default int getItemLayoutId(int position, T item) {
        throw new IllegalStateException(getClass().getName() + " names no item layout");
    }
}
