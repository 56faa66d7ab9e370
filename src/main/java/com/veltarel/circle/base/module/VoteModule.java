/*
 * Holds one vote option as a vote view shows it; TradeCircleModule.setVoteViewList fills it.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class VoteModule extends BaseModel{
    public String name = "";
    /**
     * Set to val divided by 100 once the user has voted, and to -1 otherwise.
     */
    public float percent;
    public String percentName = "";
    public boolean checked;
    public String item_id;
}
