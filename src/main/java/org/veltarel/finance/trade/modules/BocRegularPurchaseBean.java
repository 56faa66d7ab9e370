package org.veltarel.finance.trade.modules;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * Des:
 * @描述 我的定期购买成功
 */
public class BocRegularPurchaseBean extends BaseBocModel{
    //购金交易金额
    public String saleAmt = "";
    //当次交易价格
    public String tranPrice = "";
    //定期积存金，购买单号
    public String tradeNo = "";
    //有效期
    public String availDate = "";
    //到期日
    public String expDate = "";
    //购金时间
    public String time = "";
}
