package org.veltarel.finance.events;

/**
 * Posted when a gold task is completed; the mine page refreshes. No data.
 */
public class TaskCompletedEvent {
}
