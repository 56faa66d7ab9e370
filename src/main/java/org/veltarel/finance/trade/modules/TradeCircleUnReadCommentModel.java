/*
 * One unread comment: commenter avatar and nickname, a long timestamp, message content and uid, an
 * int comment type, message id and authentication value.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleUnReadCommentModel extends BaseModel {

    public String comment_face;
    public String comment_nick;
    public long comment_timestamp;
    public String message_content;
    public String message_uid;
    public int comment_type;
    public String messageId;
    public int authenticate;
}
