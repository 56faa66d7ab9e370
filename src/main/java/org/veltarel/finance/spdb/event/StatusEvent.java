/*
 * Holds one public int, status; with no constructor it starts at 0.
 */
package org.veltarel.finance.spdb.event;

public class StatusEvent {

    public int status;
}
