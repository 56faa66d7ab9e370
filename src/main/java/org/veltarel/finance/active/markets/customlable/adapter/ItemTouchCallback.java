/*
 * A touch helper callback that turns long-press drags into onItemMoved calls and swipes into
 * onItemRemoved calls on the listener. Grid layouts allow dragging in four directions with no
 * swipe. Other layouts allow dragging up and down and swiping to either side. While an item is
 * being swiped it fades out and follows the finger. Holders that implement ItemStateListener are
 * told when they are picked up and again when clearView releases them.
 */
package org.veltarel.finance.active.markets.customlable.adapter;

import android.graphics.Canvas;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener listener;

    public ItemTouchCallback(ItemMoveListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Delegates to the default behaviour, so any target is allowed; the move itself can still be
     * refused in onMove.
     */
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return super.canDropOver(recyclerView, current, target);
    }

    /**
     * A long press anywhere on an item starts a drag, in addition to the adapter's own onStartDrag
     * call.
     */
    @Override
    public boolean isLongPressDragEnabled() {
//        long press

        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * A swipe flag of 0 disables swiping for grids, even though isItemViewSwipeEnabled returns
     * true.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // grid
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            // linear: drag up and down, swipe to either side
        else
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types are never exchanged.
        if (source.getItemViewType() != target.getItemViewType())
            return false;

        // The listener's answer is returned, so the adapter can refuse a move, for example one
        // involving position 0.
        return listener.onItemMoved(source.getAdapterPosition(),
                target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The item is removed at its current adapter position, which takes any earlier moves into
        // account.
        listener.onItemRemoved(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(final Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
         /* 滑动时改变Item 的透明度 */
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with horizontal distance; with a 300 px wide item and dX of
            // -150, alpha is 1 - 150/300 = 0.5.
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                viewHolder.itemView.setAlpha(alpha);
                // Because the default drawing is skipped during swipes, the translation has to be
                // applied here to make the item follow the finger.
                viewHolder.itemView.setTranslationX(dX);
            }
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a pickup triggers the selected look; the release is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
            if (viewHolder instanceof ItemStateListener)
                ((ItemStateListener) viewHolder).onItemSelected();
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Restores full opacity after a swipe fade, since the same view may be rebound and shown
        // again.
        super.clearView(recyclerView, viewHolder);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            viewHolder.itemView.setAlpha(1.0f);
        }
        if (viewHolder instanceof ItemStateListener)
            ((ItemStateListener) viewHolder).onItemCleared();
    }
}
