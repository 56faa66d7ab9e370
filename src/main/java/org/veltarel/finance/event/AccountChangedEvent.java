package org.veltarel.finance.event;

/**
 * Posted when a portfolio investment account is created or edited. No data.
 */
public class AccountChangedEvent {
}
