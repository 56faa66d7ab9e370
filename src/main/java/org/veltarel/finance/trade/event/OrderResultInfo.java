/*
 * Plain result holder with a message, a data string and an int code.
 */
package org.veltarel.finance.trade.event;

public class OrderResultInfo {
    public String message;
    public String data;
    public int code;
}
