package org.veltarel.finance.event;

/**
 * Posted to close the transfer and login pages that subscribe to it. No data.
 */
public class FinishPageEvent {
}
