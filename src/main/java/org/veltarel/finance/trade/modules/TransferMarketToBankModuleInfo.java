package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易市场转银行卡多接口的数据
 * 入金流水查询 + manageUrl + markrt
 */
public class TransferMarketToBankModuleInfo extends BaseModel {
    public TransferBankModuleInfo bankModule; //银行卡信息
    public TransferMoneyOutModuleInfo moneyOutModule; //交易被管url
    /**
     * Defaults to 0.0, which cannot be told apart from an empty balance.
     */
    public double remain; //市场余额
}
