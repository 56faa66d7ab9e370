/*
 * Reply whose data is a list of user bank account models, null until set.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class XJYFuturesTradeTransferInfo extends BaseRespModel {

    public List<XJYUserBankAccountModel> data;
}
