/*
 * Pairs a text label with an integer index, defaulting to empty and -1.
 */
package org.veltarel.finance.spdb.models;

public class StringIntPair {
    public String text = "";
    public int index = -1;
}
