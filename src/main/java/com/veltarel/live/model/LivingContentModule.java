package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

/**
 * @Fields 聊天信息
 */
public class LivingContentModule extends BaseModel {
    public LivingContentDetailModule chat_message;
    public int state;//状态 1：禁言 2：踢出
    /**
     * Groups the whole message; chat_message.chat_type uses a separate code set.
     */
    public int chat_type;//消息分组类型：0-评论 1-评分 2-付费 3-礼物,4-老师礼物,5-回复消息，6-老师交易通知7-主播下播通知 8, 直播关闭事件，9, 系统通知 10, 观点
    public int type;//这消息类型，枚举（1文字/表情/商品/视频/语音...）
    public long timestamp;
    public boolean isCancelLine;//直播间老师问答(答题消息)跳转的H5，是否取消划线，
}
