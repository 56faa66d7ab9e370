/*
 * Response wrapping the SMS code reply.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class PFTradeOpenAccountPhoneCodeModuleInfo extends BaseRespModel {

    public PFTradeOpenAccountPhoneCodeModel data;

    /**
     * Debug text that uses the toString of data, or prints null when data is absent.
     */
    @Override
    public String toString() {
        return "PFTradeOpenAccountPhoneCodeModuleInfo{" +
                "data=" + data +
                '}';
    }
}
