/*
 * Response wrapper for a transfer call whose data holds one explanation string, which starts as an
 * empty string.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class XJYFuturesTransferInfo extends BaseRespModel {
    public XJYFuturesTransferData data;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * XJYFuturesTransferInfo.
     */
    public class XJYFuturesTransferData extends BaseModel {
        public String explainResult = "";
    }
}
