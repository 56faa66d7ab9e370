/*
 * Wraps a list of unread comment notices.
 */
package com.veltarel.circle.base.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleUnReadInfoModel extends BaseModel {

    public ArrayList<TradeCircleUnReadCommentModel> comment;
}
