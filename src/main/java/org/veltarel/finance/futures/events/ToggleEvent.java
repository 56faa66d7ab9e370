/*
 * Event whose enabled flag starts true and can be changed afterwards.
 */
package org.veltarel.finance.futures.events;

public class ToggleEvent {
    public boolean enabled = true;
    public ToggleEvent(){}
}
