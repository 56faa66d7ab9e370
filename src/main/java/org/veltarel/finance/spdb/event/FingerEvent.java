package org.veltarel.finance.spdb.event;

public class FingerEvent {

    public int type = 0x0;
    public int result;
    /**
     * Both fields come from the constructor, so type's 0x0 initializer is always overwritten.
     */
    public FingerEvent(int type, int result) {
        this.type = type;
        this.result = result;
    }
}
