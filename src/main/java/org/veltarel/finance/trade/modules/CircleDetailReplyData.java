/*
 * Comment list for a circle detail page plus an integer endFlag.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class CircleDetailReplyData extends BaseRespModel {
    public List<TradeCircleCommentModel> commentList;
    public int endFlag;
}
