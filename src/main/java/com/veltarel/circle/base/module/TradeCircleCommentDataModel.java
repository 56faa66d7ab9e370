/*
 * Holds two comment lists, one ordinary and one for reward comments, both null until parsed data
 * fills them.
 */
package com.veltarel.circle.base.module;

import java.util.ArrayList;

public class TradeCircleCommentDataModel extends org.veltarel.netmodel.BaseModel {
    public ArrayList<TradeCircleCommentModel> comment_list;
    public ArrayList<TradeCircleCommentModel> reward_comment_list;
}
