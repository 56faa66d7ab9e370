/*
 * Holds one public, reassignable boolean flag that the constructor supplies.
 */
package org.veltarel.finance.event;

/**
 * 持有某一个标志
 */
public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
