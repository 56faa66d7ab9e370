package org.veltarel.finance.event;

/**
 * Posted when a phone number has been bound; the login screen closes with success. No data.
 */
public class PhoneBoundEvent {
}
