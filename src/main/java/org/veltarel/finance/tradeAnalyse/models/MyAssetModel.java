package org.veltarel.finance.tradeAnalyse.models;

import org.ellalix.utils.NumberUtils;
import org.veltarel.netmodel.BaseModel;

public class MyAssetModel extends BaseModel {

    /**
     * Primitive int, so a missing id reads as 0.
     */
    public int globalUserInfoId;

    public String yesterdayEarnings = ""; // 昨日收益

    public String userRights = "--"; // 平台权益

    public String exchangeName = ""; // 交易商名称


    public String thirtyDaysEarnings = "--"; // 近30日收益

    public String thirtyDaysYield = ""; // 近30日收益率

    public String exchangeIcon = ""; // 交易商图标

    public String currency = ""; // 币种信息

    public String exChangeCode = ""; // 交易商代码

    public String memberCode = "";

    public int type = 0; // 交易商 0 默认当前交易商 1 非当前交易商

    public double getDoubleYesterdayEarnings() {

        return NumberUtils.toDouble(yesterdayEarnings);
    }

    public double getDoubleThirtyDaysEarnings() {

        return NumberUtils.toDouble(thirtyDaysEarnings);
    }

    public double getDoubleThirtyDaysYield() {

        return NumberUtils.toDouble(thirtyDaysYield);
    }

}
