package org.veltarel.finance.event;

/**
 * Posted to open the trade-circle publish menu on the quote screen. No data.
 */
public class PublishCircleEvent {
}
