package org.veltarel.finance.simulation.model;

import java.util.ArrayList;

import org.ellalix.utils.NumberUtils;
import org.veltarel.netmodel.BaseModel;

/**
 * Description：模拟交易 持仓详情
 */
public class SLTradeHomeMineModule extends BaseModel {

    /*quote (Array[Object or Object], optional): 品目合约列表, ,
    useAbleBalance (string, optional): 可用余额 ,
    floatingProfitAndLoss (string, optional): 浮动盈亏 ,
    accountRight (string, optional): 账户权益 ,
    cashDeposit (string, optional): 保证金 */

    public ArrayList<SLTradeHomePositionModule> quote;
    public String useAbleBalance = "";
    public String floatingProfitAndLoss = "";
    public String accountRight = "";
    public String cashDeposit = "";
    /**
     * Held as a double, unlike the other amounts, which arrive as strings.
     */
    public double otherMoney;
    public String accountCode = "";


    public double getDoubleUseAbleBalance() {
        return NumberUtils.toDouble(useAbleBalance);
    }

    public double getDoubleFloatingProfitAndLoss() {
        return NumberUtils.toDouble(floatingProfitAndLoss);
    }

    public double getDoubleCashDeposit() {
        return NumberUtils.toDouble(cashDeposit);
    }

}
