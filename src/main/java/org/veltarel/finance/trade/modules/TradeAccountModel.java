/*
 * Trading account details: account number, bank code, bank name, card, id card and name, all
 * defaulting to empty strings.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeAccountModel extends BaseModel {

    public String tradeAccount = "";
    public String bankCode = "";
    public String bankname = "";
    public String bankcard = "";
    public String idcard = "";
    public String name = "";

}
