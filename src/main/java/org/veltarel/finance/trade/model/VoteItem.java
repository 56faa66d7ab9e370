package org.veltarel.finance.trade.model;

/**
 * One option row of a trade circle vote: its text, the percent text shown on the right, the bar
 * ratio (val/100 after the user voted, -1 before), whether it is the user's choice, and its id.
 */
public class VoteItem {
    public String content;
    public String countText;
    public float ratio;
    public boolean checked;
    public String itemId;
}
