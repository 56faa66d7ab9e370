package org.veltarel.finance.event;

/**
 * Posted when the price type shown (buy, sell or last) changes; float windows re-read it. No data.
 */
public class EmptyModelI {
}
