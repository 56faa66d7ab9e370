/*
 * Lets a view holder change its look when picked up and when released.
 */
package org.veltarel.finance.active.markets.customlable.adapter;

public interface ItemStateListener {
     void onItemSelected();

     void onItemCleared();
}
