/*
 * Response wrapper whose data field carries one page of XJY transfer history.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class XJYFuturesTransferHistoryQueryModuleInfo extends BaseRespModel {
    public XJYFuturesTransferHistoryQueryModule data;
}
