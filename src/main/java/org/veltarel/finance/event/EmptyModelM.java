package org.veltarel.finance.event;

/**
 * Posted when the calendar card data is updated; the main card refreshes. No data.
 */
public class EmptyModelM {
}
