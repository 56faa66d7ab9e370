/*
 * Account status response whose nested DataBean mirrors TDStatusModel's flags, each -1 until set,
 * and its phone and goldenNum strings, but has no password field.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class TransferGetTDStatusModel extends BaseRespModel {

    public DataBean data;

    public static class DataBean extends BaseModel {
        public int bindTDAccount = -1;
        public int passwordSetted = -1;
        public int applyInfoExisted = -1;
        public int accountStatus = -1;

        public String phoneNum = "";
        public String goldenNum = "";
    }

}
