/*
 * Pairs an untyped data payload with a type code matching one of the constants below.
 */
package com.veltarel.circle.moduleme.module;

import org.veltarel.netmodel.BaseModel;

public class PersonalHomePageModel extends BaseModel {


    public static final int PERSONAL_TITLE = 0; // 头条
    public static final int PERSONAL_IMAGE = 1;
    public static final int PERSONAL_DEFALUT = 2;
    public static final int PERSONAL_EMPTY = 3;
    public static final int PERSONAL_ARTICLE = 8; // 文章
    public static final int PERSONAL_REWARD = 7; //打赏
    public static final int PERSONAL_DATA_ERROR = -1;


    /**
     * Starts at -1, the same value as PERSONAL_DATA_ERROR, until a type is assigned.
     */
    public int type = -1;

    public Object data;

}
