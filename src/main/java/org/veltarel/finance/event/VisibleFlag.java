/*
 * Holds one public boolean visibility flag, given at construction.
 */
package org.veltarel.finance.event;

/**
 * 可见性标志位
 */
public class VisibleFlag {
    public boolean visible;

    public VisibleFlag(boolean visible) {
        this.visible = visible;
    }
}
