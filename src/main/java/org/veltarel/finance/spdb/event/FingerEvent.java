package org.veltarel.finance.spdb.event;

public class FingerEvent {

    public int type = 0x0;
    public int channelType;
    /**
     * Both fields come from the constructor, so type's 0x0 initializer is always overwritten. type is
     * the step code (301, 302, 304, 305), channelType the channel it belongs to.
     */
    public FingerEvent(int type, int channelType) {
        this.type = type;
        this.channelType = channelType;
    }
}
