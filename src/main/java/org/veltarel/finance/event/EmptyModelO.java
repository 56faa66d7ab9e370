package org.veltarel.finance.event;

/**
 * Posted when the quote lists switch between showing margin amount and percent; it carries no data.
 */
public class EmptyModelO {
}
