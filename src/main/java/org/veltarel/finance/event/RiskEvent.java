package org.veltarel.finance.event;

/**
 * Posted when the risk evaluation page reports back. No data.
 */
public class RiskEvent {
}
