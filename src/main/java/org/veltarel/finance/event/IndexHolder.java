/*
 * Holds one public, reassignable int index that the constructor supplies.
 */
package org.veltarel.finance.event;

/**
 * 持有索引
 */
public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
