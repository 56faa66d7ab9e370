/*
 * Response whose data pairs an id with a messageId, both empty strings by default.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class CircleMsgReadStatusInfo extends BaseRespModel{
  public CircleMsgData data;

    public static class CircleMsgData {
        public String id = "";
        public String messageId = "";
    }
}
