/*
 * Adapter hook that AppDragCallback calls with the from and to adapter positions.
 */
package org.veltarel.finance.trade.module;

public interface ItemMoveListener {

    void onItemMoved(int fromPosition, int newPosition);
}
