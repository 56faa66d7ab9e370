/*
 * Plain model for one row of a recommended-follow list. It holds user fields, a tag name, an int
 * state, an int type and a verification status.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class RecommendFocusItemModule extends BaseModel {

    public boolean isLast; //是否是最后一条
    /**
     * Two int constants with the values 0 and 1.
     */
    public static final int RECOMMEND_TITLE = 0x0000;
    public static final int RECOMMEND_CONTENT = 0x0001;

    public String uid = "";
    public String nickName = "";
    public int state;
    public String face = "";
    public String signature = "";
    public String tagName = "";
    public int type;
    public int authenticate;
}
