/*
 * Holds one public boolean, enabled, set through the constructor.
 */
package org.veltarel.finance.spdb.event;

public class EnableEvent {

    public boolean enabled;
    public EnableEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
