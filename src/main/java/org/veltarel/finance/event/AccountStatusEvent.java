package org.veltarel.finance.event;

/**
 * Posted when the account opening status is to be polled. No data.
 */
public class AccountStatusEvent {
}
