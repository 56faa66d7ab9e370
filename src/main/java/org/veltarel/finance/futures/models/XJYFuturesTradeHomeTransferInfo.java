/*
 * Reply whose data is a single user bank account model.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class XJYFuturesTradeHomeTransferInfo extends BaseRespModel {

    public XJYUserBankAccountModel data;
}
