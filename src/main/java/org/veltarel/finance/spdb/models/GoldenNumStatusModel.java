/*
 * Response whose nested data carries a phone number and an account-opening flag that starts at -1,
 * outside both documented values 0 and 1.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class GoldenNumStatusModel extends BaseRespModel {

    public DataBean data;

    public static class DataBean extends BaseModel {

        public String phoneNo = "";// 金机号
        public int openAccountFlag = -1;// 0 未开户 1已开户
    }
}
