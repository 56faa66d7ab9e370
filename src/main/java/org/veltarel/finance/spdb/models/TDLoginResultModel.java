/*
 * Login response whose nested DataBean holds the trade token, an integer availableTime, and phone,
 * phoneNum and goldenNum as strings, unlike the int goldenNum in TDLoginInfoModel.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class TDLoginResultModel extends BaseRespModel{

    public DataBean data;

    public static class DataBean extends  BaseModel{

        public String tradeToken;
        public int availableTime;
        public String phone;
        public String goldenNum;
        public String phoneNum;
    }
}
