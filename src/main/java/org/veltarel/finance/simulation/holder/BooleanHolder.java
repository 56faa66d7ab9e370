/*
 * Wraps one mutable boolean in a public field set at construction.
 */
package org.veltarel.finance.simulation.holder;

/**
 * 一个用于存储boolean值的类。
 */

public class BooleanHolder {
    public boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
