/*
 * Wraps one int value that is set through the constructor and stays publicly writable.
 */
package org.veltarel.finance.openaccount.result;

public class ChannelOption {
    public ChannelOption(int value) {
        this.value = value;
    }

    public int value;
}
