package org.veltarel.finance.trade.events;

/**
 * Asks open screens to act; action 1000 closes them.
 */
public class ActivityActionEvent {
    public int action;
}
