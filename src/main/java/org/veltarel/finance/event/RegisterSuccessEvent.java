package org.veltarel.finance.event;

/**
 * Posted when a new user registers. No data.
 */
public class RegisterSuccessEvent {
}
