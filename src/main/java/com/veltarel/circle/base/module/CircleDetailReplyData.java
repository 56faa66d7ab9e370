/*
 * Carries a list of comment models and an integer end flag, on top of what BaseRespModel provides.
 */
package com.veltarel.circle.base.module;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class CircleDetailReplyData extends BaseRespModel {
    public List<TradeCircleCommentModel> commentList;
    public int endFlag;
}
