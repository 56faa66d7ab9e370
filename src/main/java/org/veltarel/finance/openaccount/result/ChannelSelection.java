/*
 * Pairs an index with a label; a new instance starts at index -1 with an empty label.
 */
package org.veltarel.finance.openaccount.result;

public class ChannelSelection {
    public int index; // 索引
    public String label;

    public ChannelSelection() {
        index = -1;
        label = "";
    }
}
