package org.veltarel.finance.event;

/**
 * Posted when an ICBC recharge has succeeded. No data.
 */
public class TransferChargeEvent {
}
