package org.veltarel.finance.event;

/**
 * Posted to reload the user info. No data.
 */
public class UserInfoRefreshEvent {
}
