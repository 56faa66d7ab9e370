package org.veltarel.finance.event;

/**
 * Posted when an election announcement tip arrives. No data.
 */
public class ElectionAnnounceEvent {
}
