package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易账户信息bean
 */
public class MT4TradeAccountModel extends BaseModel {
    /**
     * 交易商 id
     */
    public String exchangeCode = "";
    /**
     * 交易商 图标
     */
    public String exchangeIcon = "";
    /**
     * 交易商 名称
     */
    public String exchangeName = "";
}
