/*
 * Response wrapper for a personal live list: data carries a hasMore string and the list of
 * LiveItemModule casts.
 */
package com.veltarel.me.moduleInfo;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.me.module.LiveItemModule;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 个人中心 直播列表
 */

public class LivePersonModuleInfo extends BaseRespModel {
   public LiveCastModule data;

   public class LiveCastModule extends BaseModel {
      public String hasMore;
      public List<LiveItemModule> casts;
   }
}
