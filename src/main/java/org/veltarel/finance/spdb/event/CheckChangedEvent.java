/*
 * Holds one public boolean, checked, set through the constructor.
 */
package org.veltarel.finance.spdb.event;

public class CheckChangedEvent {

    public boolean checked;
    public CheckChangedEvent(boolean checked) {
        this.checked = checked;
    }
}
