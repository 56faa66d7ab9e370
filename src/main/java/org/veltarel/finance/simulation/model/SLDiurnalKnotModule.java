package org.veltarel.finance.simulation.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 模拟交易 日结单
 *
 */

public class SLDiurnalKnotModule extends BaseModel {
    //账户权益
    public String accountRight = "";
    //可用余额
    public String useAbleBalance = "";
    //保证金余额
    public String bailBalance = "";
    //浮动盈亏
    public String floatingProfitAndLoss = "";
    //手续费
    public String procedureCost = "";
    //利息
    public String deferCost = "";
    //平仓盈亏
    public String closePositionEarn = "";

    //查询时间
    public long date;
}
