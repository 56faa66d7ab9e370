/*
 * Drag-only ItemTouchHelper callback for a RecyclerView. It picks drag directions from the layout
 * manager and refuses moves between items of different view types. Accepted moves go to the
 * adapter when it implements ItemMoveListener. Pickup and release go to view holders that
 * implement DragStateListener. Swipes and long-press drags are off, so a drag has to be started
 * from outside, for example through ItemTouchHelper.startDrag.
 */
package org.veltarel.finance.trade.module;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class AppDragCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags = 0;
        // Grids can move items sideways as well as vertically, so they get all four directions.
        // Any other layout manager, including a null one, gets vertical drag only. The swipe flags
        // passed below are zero.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Returning false keeps an item from being dropped onto a slot of another view type.
        if (current.getItemViewType() != target.getItemViewType()) return false;

        // The adapter has to reorder its own data. True is returned even when the adapter is not a
        // listener, so ItemTouchHelper treats the move as done either way.
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.getAdapter()).onItemMoved(current.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Now it was selected to be dragged
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs when the drag ends, which pairs each onSelected call with an onCleared
        // call.
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onCleared();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
