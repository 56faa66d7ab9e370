/*
 * Response wrapper whose data holds one follow status model; its Parcel constructor only hands off
 * to BaseRespModel.
 */
package com.veltarel.me.moduleInfo;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.me.module.MeTradeCircleFocusModel;

/**
 * 我的页面 交易圈任务 关注状态
 */

public class MeTradeCircleFocusModelInfo extends BaseRespModel {
   public MeTradeCircleFocusModel data;

   protected MeTradeCircleFocusModelInfo(Parcel in) {
      super(in);
   }
}
