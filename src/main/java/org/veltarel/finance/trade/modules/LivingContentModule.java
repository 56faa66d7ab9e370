/*
 * Wraps one chat list entry: time, chat_type code, left or right side and flags, with the body in
 * chat_message.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class LivingContentModule extends BaseModel {
    public long timestamp;
    //chat_type: 1选股精灵，2金装建仓，3金装回复，4极速提问，5极速回答，6直播问答提问，7直播问题追问，8老师回复，
    // 9话题， 10话题追问，11开仓止损通知，12服务到期通知，13到期追问记录，14付费开通时间记录通知，15单品余额不足
    public int chat_type;
    /**
     * No default is set, so it stays null until assigned.
     */
    public LivingContentDetailModule chat_message;
    public int type;//1 左边，2右边
    public boolean isCancelLine; //纯文字背景不显示阴影
    public int state;//1:代表有文章待读，0:代表无文章待读
}
