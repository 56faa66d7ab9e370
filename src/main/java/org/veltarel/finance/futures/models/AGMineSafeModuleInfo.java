/*
 * Reply model that adds a code, a message and a nested Data object to BaseRespModel. Data holds
 * the client name, fund card, ID number and fund account as strings.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class AGMineSafeModuleInfo extends BaseRespModel {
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
