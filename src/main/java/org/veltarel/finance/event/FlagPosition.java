/*
 * Pairs a boolean flag with an int position; the constructor replaces the false and -1 defaults.
 */
package org.veltarel.finance.event;

/**
 * 带标识的位置
 */
public class FlagPosition {
    public boolean flag = false;
    public int position = -1;

    public FlagPosition(boolean flag, int position) {
        this.flag = flag;
        this.position = position;
    }
}
