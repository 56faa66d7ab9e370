package org.veltarel.finance.analyse.module;

import org.veltarel.netmodel.BaseModel;
import org.ellalix.utils.NumberUtils;

/**
 * 我的资产实体类
 */

public class MyAssetModel extends BaseModel
{
    public String yesterdayEarnings = ""; //昨日收益
    public String userRights = "--";      //当前总资产
    public String exchangeName = "";
    public String thirtyDaysEarnings = "--";    //近30日收益
    public String thirtyDaysYield = "";   //近30日收益率
    public String exchangeIcon = "";
    public String currency = "";          //币种
    public String exChangeCode = "";
    public String memberCode = "";
    public int globalUserInfoId;

    public int type = 0;

    /**
     * Nothing is cached: the String field stays the stored form and is converted again on every
     * call, so a change to the field shows on the next call.
     */
    public double getDoubleYesterdayEarnings()
    {
        return NumberUtils.toDouble(yesterdayEarnings);
    }

    public double getDoubleThirtyDaysEarnings()
    {
        return NumberUtils.toDouble(thirtyDaysEarnings);
    }

    public double getDoubleThirtyDaysYield()
    {
        return NumberUtils.toDouble(thirtyDaysYield);
    }
}
