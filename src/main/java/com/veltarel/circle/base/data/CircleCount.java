/*
 * Mutable holder for a single count that starts at 0.
 */
package com.veltarel.circle.base.data;

public class CircleCount {
    public int count = 0;
}
