/*
 * Payload holding the comment list that TradeNewsFragment reads as info.data.comment.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

public class TradeCircleNewsDataModel extends BaseModel {
    public ArrayList<TradeCircleNewsDataComModel> comment;
}
