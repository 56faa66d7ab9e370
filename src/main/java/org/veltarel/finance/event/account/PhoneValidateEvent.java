package org.veltarel.finance.event.account;

/**
 * Posted when an action needs a validated phone number. No data.
 */
public class PhoneValidateEvent {
}
