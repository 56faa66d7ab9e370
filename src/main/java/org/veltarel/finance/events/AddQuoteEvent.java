package org.veltarel.finance.events;

/**
 * Posted when the add-quote button is clicked. No data.
 */
public class AddQuoteEvent {
}
