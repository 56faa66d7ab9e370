/*
 * One subscription entry: the subscribed user's id, name and avatar, plus subscription time,
 * status and effective period, all kept as strings.
 */
package com.veltarel.me.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 我的订阅实体
 */

public class MySubscribeModule extends BaseModel {

   public String uid;
   public String nickName;
   public String headPortrait;
   public String subscriptionTime;
   //服务状态
   public String status;
   //生效开始时间
   public String effectiveStartTime;
   //生效结束时间
   public String effectiveEndTime;

}
