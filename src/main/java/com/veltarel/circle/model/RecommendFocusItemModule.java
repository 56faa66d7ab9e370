/*
 * List item data: a type field with two declared int constants, an isLast flag, and user strings
 * that default to empty.
 */
package com.veltarel.circle.model;

import org.veltarel.netmodel.BaseModel;

public class RecommendFocusItemModule extends BaseModel {
    public static final int RECOMMEND_TITLE = 0;
    public static final int RECOMMEND_CONTENT = 1;
    public int type;
    public boolean isLast;

    public String uid = "";
    public String nickName = "";
    public String face = "";
    public String signature = "";
    public int authenticate;
    public int state;
    public String tagName = "";
}
