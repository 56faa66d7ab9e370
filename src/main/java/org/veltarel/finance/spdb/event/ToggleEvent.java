/*
 * Holds an on/off flag from the constructor; position stays -1 until assigned.
 */
package org.veltarel.finance.spdb.event;

public class ToggleEvent {
    public boolean enabled = false;
    public int position = -1;

    public ToggleEvent(boolean on) {
        this.enabled = on;
    }
}
