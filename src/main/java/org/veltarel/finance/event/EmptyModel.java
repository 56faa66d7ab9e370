package org.veltarel.finance.event;

/**
 * A signal without data, posted when the top of the trade-circle chat list is clicked.
 */
public class EmptyModel {
}
