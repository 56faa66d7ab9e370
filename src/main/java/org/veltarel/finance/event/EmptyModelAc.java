package org.veltarel.finance.event;

/**
 * Posted to close the trade position screens and reset the trade pages; it carries no data.
 */
public class EmptyModelAc {
}
