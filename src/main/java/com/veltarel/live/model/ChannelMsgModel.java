package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class ChannelMsgModel extends BaseModel {
    //title   : { title,  label,  introduce, price}
    //amount  : Amount amount
    //gap
    //channel : channel

    /**
     * 0	title
     * 1	head
     * 2	gap
     * 3	recommend
     * 4	article
     * 5	tail
     */
    public static final int TITLE_MODEL_TYPE = 0;
    public static final int HEAD_MODEL_TYPE = 1;
    public static final int GAP_MODEL_TYPE = 2;
    public static final int RECOMMEND_MODEL_TYPE = 3;
    public static final int ARTICLE_MODEL_TYPE = 4;
    public static final int TAIL_MODEL_TYPE = 5;

    public static final int ERROR_MODEL_TYPE = -1;

    /**
     * Defaults to ERROR_MODEL_TYPE (-1), so an unset item is not taken for TITLE_MODEL_TYPE (0).
     */
    public int type = ERROR_MODEL_TYPE;
    /**
     * Its class depends on type; check type before casting.
     */
    public Object data;
}
