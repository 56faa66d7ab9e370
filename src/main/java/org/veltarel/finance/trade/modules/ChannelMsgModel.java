/*
 * One row of a channel message list: type holds one of the six row constants or ERROR_MODEL_TYPE,
 * and data, declared Object, must be cast by readers to whatever that row type carries.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ChannelMsgModel extends BaseModel {

    /**
     * Value type keeps until a row kind is assigned.
     */
    public static final int ERROR_MODEL_TYPE = -1;

    public static final int TITLE_MODEL_TYPE = 0;
    public static final int HEAD_MODEL_TYPE = 1;
    public static final int GAP_MODEL_TYPE = 2;
    public static final int RECOMMEND_MODEL_TYPE = 3;
    public static final int ARTICLE_MODEL_TYPE = 4;
    public static final int TAIL_MODEL_TYPE = 5;

    public int type = ERROR_MODEL_TYPE;//0 表示标题
    public Object data;
}
