/*
 * Holds two public strings, first and second, which the constructor sets.
 */
package org.veltarel.finance.event;

/**
 * 两个字符串
 */
public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
