package org.veltarel.finance.event;

/**
 * Posted when the IM login succeeds. No data.
 */
public class EmptyModelY {
}
