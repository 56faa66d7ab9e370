/*
 * Holds two ints, left and top, set once in the constructor.
 */
package org.veltarel.finance.util;

public class IntPair {

    private int left;
    private int top;

    public IntPair(int left, int top) {
        this.left = left;
        this.top = top;
    }
}
