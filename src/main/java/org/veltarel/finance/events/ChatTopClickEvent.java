package org.veltarel.finance.events;

/**
 * Posted when the top of the trade-circle chat is clicked. No data.
 */
public class ChatTopClickEvent {
}
