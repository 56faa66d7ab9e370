/*
 * Holds a vote's total count, key, option list and sort array, the same vote fields that
 * TradeCircleModule keeps.
 */
package com.veltarel.circle.base.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleVoteModel extends BaseModel {
    public int vote_total;
    public String key;
    public ArrayList<TradeCircleListVoteModel> vote_array;
    public String[] sort;//投票的数组 sort
}
