package org.ellalix.widget.pulltorefreshrecycleview.listener;

import android.view.View;

public interface ItemClickListener {
    /**
     * Receives the clicked item view; the long-click result is always false.
     */
    void onItemClick(View v);

    void onItemLongClick(View v);
}
