/*
 * Holds one public int, count, set through the constructor.
 */
package org.veltarel.finance.spdb.event;

public class CountEvent {

    public int count;
    public CountEvent(int count) {
        this.count = count;
    }
}
