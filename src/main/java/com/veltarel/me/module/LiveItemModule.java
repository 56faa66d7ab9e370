package com.veltarel.me.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 直播数据
 */

public class LiveItemModule extends BaseModel {
   //0 未开播 ; 1 直播中 ;
   public int status;
   //房间号
   public String room;
   //封面地址
   public String photo;

}
