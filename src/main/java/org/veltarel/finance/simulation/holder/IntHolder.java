/*
 * Wraps one mutable int in a public field set at construction.
 */
package org.veltarel.finance.simulation.holder;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
