package org.veltarel.finance.event;

/**
 * 状态标志
 */
public class StateFlags {
    /**
     * label starts empty rather than null, and both flags start false.
     */
    public String label = "";
    public boolean selected;
    public boolean visible;
    // MiPush topic results: the topic, whether it was a subscribe (or unsubscribe), and failure.
    public String topic;
    public boolean subscribe;
    public boolean failed;
}
