package com.veltarel.me.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 我的页面 交易圈跟多  关注状态
 */

public class MeTradeCircleFocusModel extends BaseModel {
   /**
    * Starts at 0, so nothing is shown until the server sends a status.
    */
   public int status = 0;//0 默认不做处理(不显示) 1 已关注  2未关注 4互相关注
   public String desc;
}
