package com.veltarel.me.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 订阅协议实体
 */

public class ProtocoModule extends BaseModel {

   //协议内容
   public String aggreement;

}
