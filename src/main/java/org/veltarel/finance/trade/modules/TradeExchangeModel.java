/*
 * Trading-interface result with account, password, exchange code, bank id, protocol status and
 * signing path and status.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * @des 交易接口返回
 */
public class TradeExchangeModel extends BaseModel {

    public String tradeAccount = "";
    public String password = "";
    public String exchange_code = "";
    public String bankId = "";
    /**
     * protocol_status starts at -1, so an unassigned value differs from 0, while sign_status
     * starts at 0.
     */
    public int protocol_status = -1;
    public String sign_way = "";  //签约路径
    public int sign_status;  //签约状态
}
