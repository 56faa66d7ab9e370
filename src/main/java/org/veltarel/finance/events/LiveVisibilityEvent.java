package org.veltarel.finance.events;

/**
 * Posted when the live tab visibility may have changed. No data.
 */
public class LiveVisibilityEvent {
}
