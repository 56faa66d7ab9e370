/*
 * Describes one unread comment notice: the owner uid, id and content of the commented message,
 * plus the commenter's nick, face, time, authenticate flag and comment type.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleUnReadCommentModel extends BaseModel {

    public String message_uid;
    public String messageId;
    public String comment_nick;
    public String comment_face;
    public long comment_timestamp;
    public String message_content;
    public int authenticate;
    public int comment_type;
}
