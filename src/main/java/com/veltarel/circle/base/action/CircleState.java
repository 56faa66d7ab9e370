/*
 * Holds one process-wide mutable int, starting at 0, that any code reads and writes through static
 * access with no synchronization.
 */
package com.veltarel.circle.base.action;

public class CircleState {
    public static int flag = 0;
}
