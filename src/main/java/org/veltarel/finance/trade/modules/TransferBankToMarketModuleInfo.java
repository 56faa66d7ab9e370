/*
 * Bundles the bank-list response and the money-in response in one object. Either may stay null
 * until it is set.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 银行卡和转入银行卡多接口的数据
 */
public class TransferBankToMarketModuleInfo extends BaseModel {
    public TransferBankModuleInfo bankModule;
    public TransferMoneyInModuleInfo moneyInModule;
}
