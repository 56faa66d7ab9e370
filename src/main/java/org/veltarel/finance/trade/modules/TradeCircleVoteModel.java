/*
 * Vote data: the options in vote_array with vote_total, plus a sort array and a key string.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleVoteModel extends BaseModel {
    public String[] sort;
    public String key;
    public int vote_total;
    public ArrayList<TradeCircleListVoteModel> vote_array;
}
