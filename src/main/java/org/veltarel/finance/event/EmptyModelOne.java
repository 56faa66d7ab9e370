package org.veltarel.finance.event;

/**
 * Posted when the BOC safe code has been set; the safe user-info screen closes. No data.
 */
public class EmptyModelOne {
}
