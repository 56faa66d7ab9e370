package org.veltarel.finance.event;

/**
 * Posted to close the MT4 account choice screen. No data.
 */
public class EmptyModelAo {
}
