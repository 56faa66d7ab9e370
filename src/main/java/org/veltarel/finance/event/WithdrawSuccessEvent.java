package org.veltarel.finance.event;

/**
 * Posted when an ICBC withdraw has succeeded. No data.
 */
public class WithdrawSuccessEvent {
}
