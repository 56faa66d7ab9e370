package com.veltarel.me.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 个人中心 互动数据 status -1服务暂停标识; status 1单行修改操作
 */

public class PersonMoreModule extends BaseModel {
   //个人中心 status 1单行修改操作
   public int status;
   //编辑的文字内容
   public String content;

}
