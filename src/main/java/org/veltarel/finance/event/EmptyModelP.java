package org.veltarel.finance.event;

/**
 * Posted when the quote sort type changes; each quote list re-reads the sort and sorts again. No data.
 */
public class EmptyModelP {
}
