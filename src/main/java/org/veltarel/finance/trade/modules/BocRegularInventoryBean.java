/*
 * Holds one regular gold holding as strings (order number, weight, expiry, term, bonus, buy
 * price), each defaulting to an empty string rather than null.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.netmodel.BaseModel;

/**
 * Des:
 * @描述 中行定期积存金
 */
public class BocRegularInventoryBean extends BaseModel{
    //定期积存金，购买单号
    public String tradeNo = "";
    //定期积存金，黄金份数
    public String weight = "";
    //定期积存金，到期时间
    public String expDate = "";
    //定期积存金，有效期
    public String limitTime = "";
    //定期积存金，红利
    public String regBonus = "";
    //定期积存金，价格
    public String buyPrice = "";
    /**
     * Attached quote; it has no default, so it stays null until assigned.
     */
    public QuotesBean quotesBean;
    /**
     * Item type marker, 0 unless set.
     */
    public int itemType = 0;
}
