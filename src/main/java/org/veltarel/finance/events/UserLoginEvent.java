package org.veltarel.finance.events;

/**
 * Posted after a user logs in from registration. No data.
 */
public class UserLoginEvent {
}
