/*
 * Flat record of one reaction: user id, nickname, face, timestamp string and an int id.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class LikeCommentModel extends BaseModel{

    public String uid;

    public String nick;

    public String face;

    public String timestamp;

    public int id;//1, 2, 3  赞 被绿  被红
}
