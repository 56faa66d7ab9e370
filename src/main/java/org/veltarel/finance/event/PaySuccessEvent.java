package org.veltarel.finance.event;

/**
 * Posted when a payment succeeds; the live room shows its subscription dialog. No data.
 */
public class PaySuccessEvent {
}
