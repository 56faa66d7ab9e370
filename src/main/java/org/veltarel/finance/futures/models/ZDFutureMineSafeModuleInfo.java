/*
 * Response wrapper for account details. It declares its own code and message strings next to what
 * the base class provides. Its nested Data holds the client name, fund card, id number and fund
 * account, each starting as an empty string.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ZDFutureMineSafeModuleInfo extends BaseRespModel {
    public String code = "";
    public String message = "";
    public Data data;

    public static class Data extends BaseModel {
        public String clientName = "";
        public String fundCard = "";
        public String idNo = "";
        public String fundAccount = "";
    }
}
