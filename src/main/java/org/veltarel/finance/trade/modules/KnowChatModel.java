/*
 * One chat message with sender, receiver and session details. The three authentication fields
 * start at -1, so a value never set stays distinct from 0. Times are kept both as longs and as
 * text.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class KnowChatModel extends BaseModel {
    public String id;//消息id
    public String avatar;//收到对方的头像
    public String name;//对方的名字
    public String uid;
    public String type;
    public long timestamp;
    public String lastMessage;
    public String lastMessageType;
    public String content;//消息内容
    public String content_type;//消息类型
    public long updateTime;
    public String lastUpdateTime;
    public int session_id;
    public int authenticate = -1;//认证与否
    public int to_authenticate = -1;
    public int from_authenticate = -1;
    public String toId = "";
    public String from_uid;
    public String from_avatar = "";
    public String to_avatar;
    public String from_name;
    public String to_name = "";
}
