/*
 * Response model whose data carries login result strings, among them a trade token and an
 * available time, each defaulting to empty.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ICBCTDLoginResultModel extends BaseRespModel {
   public DataBean data;

    public static class DataBean extends BaseModel {
        public String goldenNum = "";
        public String tradeToken = "";
        public String phoneNum = "";
        public String availableTime = "";
    }
}
