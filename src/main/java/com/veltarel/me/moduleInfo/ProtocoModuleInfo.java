/*
 * Response wrapper whose data carries the subscription agreement text.
 */
package com.veltarel.me.moduleInfo;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.me.module.ProtocoModule;

/**
 * 我的订阅-订阅协议
 */

public class ProtocoModuleInfo extends BaseRespModel {
   public ProtocoModule data;
}
