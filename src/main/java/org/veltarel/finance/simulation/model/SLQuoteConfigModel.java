package org.veltarel.finance.simulation.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 报价表行情模型
 *
 */
public class SLQuoteConfigModel extends BaseModel {

    /*ratio (integer, optional): 合约规模 ,
    bailDeductNum (string, optional): 保证金比例 ,
    qid (integer, optional): 品种id 标识 ,
    baseName (string, optional): 合约标准 ,
    minimumLotSize (string, optional): 最小下单单位 ,
    productType (integer, optional): 业务类型：0四大家 1贵金属, 2原油, 3外汇   4其他,
    minimumLotStep (string, optional): 最小手数步长 ,
    bailDeductType (integer, optional): 1百分比 0固定金额 ,
    digit (integer, optional): 小数点位数 ,
    priceType (integer, optional): 1 盘中交易现价, 2 开盘集合竞价, 3 收盘集合竞价 ,
    priceStep (string, optional): 1tick价位 ,
    handlingFeeRate (string, optional): 手续费费率 ,
    bailDeductOpportunity (integer, optional): 抵扣保证金机会 0返佣时抵扣  1平仓时抵扣,
    closeCommissionType (integer, optional): 平仓时手续费类型 0按照金额  1按照总金额的千分之X 2按手数固定值 ,
    bailHedgingType (integer, optional): 对冲方式 0无保证金对冲 1有保证金对冲,
    showCode (string, optional): 品种代号 ,
    tradingMode (integer, optional): 业务模式:1四大家业务2十字交叉业务（特殊保证金模式）,
    upsAndDownsCoefficient (string, optional): 涨跌幅系数 ,
    limitPrice (integer, optional): 可涨跌幅度 ,
    openCommissionType (integer, optional): 开仓时手续费类型 0按照金额  1按照总金额的千分之X 2按手数固定值 ,
    currency (integer, optional): 1 港币 2 美元 3 人民币 4 日元*/

    public int ratio;
    /**
     * Defaults to "1" rather than empty. It is read together with bailDeductType: 1 means a
     * percentage, 0 a fixed amount.
     */
    public String bailDeductNum = "1";
    public int qid;
    /**
     * Unlike bailDeductNum, these string fields start as null when nothing assigns them.
     */
    public String baseName;
    public String minimumLotSize;
    public int productType;
    public String minimumLotStep;
    public int bailDeductType;
    public int digit;
    public int priceType;
    public String priceStep;
    public String handlingFeeRate;
    public int bailDeductOpportunity;
    public int closeCommissionType;
    public int bailHedgingType;
    public String showCode;
    public int tradingMode;
    public String upsAndDownsCoefficient;
    public int limitPrice;
    public int openCommissionType;
    public int currency;
}
