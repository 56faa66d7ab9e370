package org.veltarel.finance.event;

/**
 * Posted after the trade password has been changed. No data.
 */
public class PasswordChangedEvent {
}
