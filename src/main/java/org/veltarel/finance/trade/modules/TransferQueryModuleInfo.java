/*
 * Plain BaseModel that bundles the day's flow response with the bank-card response. It is not
 * itself a response wrapper.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TransferQueryModuleInfo extends BaseModel {

    public TransferQueryTodayModuleInfo data;//当日交易
    public TransferBankModuleInfo bankModule;//绑定银行卡信息

}
