/*
 * Takes position changes from touch gestures; a move returns whether it was applied.
 */
package org.veltarel.finance.active.markets.customlable.adapter;

public interface ItemMoveListener {
	public boolean onItemMoved(int fromPosition, int toPosition);

	public void onItemRemoved(int position);
}
