package org.ellalix.widget.pulltorefreshrecycleview.listener;

import android.view.View;

public interface ItemClickListener {
    /**
     * Receives the clicked item view; a long click is consumed, so no click follows it.
     */
    void onItemClick(View v);

    void onItemLongClick(View v);
}
