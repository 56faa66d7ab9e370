package org.veltarel.finance.event;

/**
 * Posted when the custom quotes list changes (edit, download or merge). No data.
 */
public class CustomQuotesChangedEvent {
}
