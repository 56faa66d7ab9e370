/*
 * Receives the view holder for which a drag should start.
 */
package org.veltarel.finance.active.markets.customlable.adapter;

import android.support.v7.widget.RecyclerView;

public interface DragStartListener {
     void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
