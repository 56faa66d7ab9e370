package org.veltarel.finance.common;

import android.view.View;

/**
 * What a {@link BaseListAdapter} asks of its user: the row layout (and view type) of each item,
 * and what a click on an item's view does.
 */
public interface ItemCallback<T> {

    void onClick(T item, View view);

    default int getViewTypeCount() {
        return 1;
    }

    default int getItemViewType(int position, T item) {
        return 0;
    }

    default int getLayoutId(int position, T item) {
        throw new IllegalStateException(getClass().getName() + " names no item layout");
    }
}
