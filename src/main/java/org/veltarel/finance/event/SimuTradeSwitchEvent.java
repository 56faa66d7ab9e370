package org.veltarel.finance.event;

/**
 * Posted when trading switches to the simulated account. No data.
 */
public class SimuTradeSwitchEvent {
}
