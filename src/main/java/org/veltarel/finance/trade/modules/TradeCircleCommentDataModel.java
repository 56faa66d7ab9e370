/*
 * Plain model that splits comments into two lists, one for ordinary comments and one for reward
 * comments.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleCommentDataModel extends BaseModel {
    public ArrayList<TradeCircleCommentModel> comment_list;
    public ArrayList<TradeCircleCommentModel> reward_comment_list;
}
