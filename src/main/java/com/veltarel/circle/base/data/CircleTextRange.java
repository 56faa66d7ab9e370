/*
 * Holder for a text with start and end offsets, both 0 by default, and text null until set.
 */
package com.veltarel.circle.base.data;

public class CircleTextRange {
    public int start = 0;
    public int end = 0;
    public String text;
}
