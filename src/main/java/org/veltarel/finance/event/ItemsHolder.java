/*
 * Holds a String array field that starts null; no constructor sets it.
 */
package org.veltarel.finance.event;

/**
 * 字符串数组持有者
 */
public class ItemsHolder {
    public String[] items;
}
