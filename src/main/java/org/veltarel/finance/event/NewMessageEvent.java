package org.veltarel.finance.event;

/**
 * Posted when new IM messages arrive. No data.
 */
public class NewMessageEvent {
}
