package org.veltarel.finance.event;

/**
 * Posted when a transfer (charge or withdraw) has been made; the transfer home reloads. No data.
 */
public class EmptyModelAk {
}
