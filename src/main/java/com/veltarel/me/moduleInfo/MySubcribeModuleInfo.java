/*
 * Response wrapper for the subscription list nested two levels deep:
 * data.talentSubscriptionDetail.inSubscriptionList holds the MySubscribeModule entries, each inner
 * class matching one level of the payload.
 */
package com.veltarel.me.moduleInfo;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.me.module.MySubscribeModule;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 我的订阅
 */

public class MySubcribeModuleInfo extends BaseRespModel {
   public TalentSubscriptionDetail data;

   public class TalentSubscriptionDetail extends BaseModel {
      public InSubscriptionList talentSubscriptionDetail;
   }

   public class InSubscriptionList extends BaseModel {
      public List<MySubscribeModule> inSubscriptionList;
   }

}
