/*
 * Plain model of a comment id and an int support flag.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleCommitCommentModel extends BaseModel {
    public String commentId = "";
    public int commentSupportFlag;
}
