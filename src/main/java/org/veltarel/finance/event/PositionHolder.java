/*
 * Holds one public int position, supplied when the object is built.
 */
package org.veltarel.finance.event;

/**
 * 支持提供position
 */
public class PositionHolder {
    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
