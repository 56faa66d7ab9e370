/*
 * Holds the list of unread comments, null until assigned.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleUnReadInfoModel extends BaseModel {

    public ArrayList<TradeCircleUnReadCommentModel> comment;

}
