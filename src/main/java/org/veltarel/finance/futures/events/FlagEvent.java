/*
 * Event carrying a single on/off flag in its public enabled field.
 */
package org.veltarel.finance.futures.events;

public class FlagEvent {
    public boolean enabled;
    public FlagEvent(boolean enabled){
        this.enabled = enabled;
    }
}
