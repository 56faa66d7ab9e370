package com.veltarel.me.module;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Both flags default to an empty string, so a missing value never reads as "1".
 */
public class NoticeStatusModule extends BaseRespModel {
   //是否关闭微信公众号通知, 1是关闭状态
   public String weixinFlag = "";
   //推送是否开通的flag, 1是未开通状态值, 空为开
   public String pushFlag = "";
}
