/*
 * Hooks a view holder implements to react to drag pickup and release.
 */
package org.veltarel.finance.trade.module;

public interface DragStateListener {
    void onSelected();
    void onCleared();
}
