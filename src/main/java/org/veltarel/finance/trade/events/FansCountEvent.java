package org.veltarel.finance.trade.events;

/**
 * Carries a new count for one tab of the friends page: type 1 followed, 2 fans, 3 blocked. With
 * action 1 a single entry was removed instead, and the page counts down by one.
 */
public class FansCountEvent {
    public int type;
    public int count;
    public int action;
}
