package org.veltarel.finance.simulation.model;

import org.veltarel.netmodel.BaseModel;

/**
 * Description：模拟持仓页，交易所信息查询接口
 */
public class SLExchangeInfoQuery extends BaseModel {

    /*img (string, optional): 产品图片地址 ,
    accountCode (string, optional): 账户编号 ,
    useableBalance (string, optional): 可用余额 ,
    accountRight (string, optional): 账户权益 ,
    floatingProfitAndLoss (string, optional): 浮动盈亏 ,
    name (string, optional): 产品名*/

    public String img = "";
    /**
     * Every field starts as an empty string, so it is non-null unless a caller assigns null.
     */
    public String accountCode = "";
    public String useableBalance = "";
    public String accountRight = "";
    public String floatingProfitAndLoss = "";
    public String name = "";
}
