package org.veltarel.finance.event;

/**
 * Posted after a login or registration succeeds. No data.
 */
public class LoginSuccessEvent {
}
