package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

/**
 * @Fields 直播间 取消关注交易员
 */
public class LiveCancelFocusModel extends BaseModel {
    public int status; //	取消关注状态
    /**
     * Starts empty rather than null.
     */
    public String desc = "";//取消关注状态描述
}
