package org.veltarel.finance.event;

/**
 * Posted when the rise/fall colour setting changes; subscribers re-read the colours. It carries no data.
 */
public class EmptyModelJ {
}
