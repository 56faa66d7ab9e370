package org.veltarel.finance.events;

/**
 * Posted to tell whether the quote tags are enabled.
 */
public class QuoteTagEvent {
    public boolean enabled;
}
