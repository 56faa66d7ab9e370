/*
 * Returns a submitted comment's id and an integer flag for its like state.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleCommitCommentModel extends BaseModel {

    public String commentId = "";//	评论id

    public int commentSupportFlag;//	是否已赞
}
