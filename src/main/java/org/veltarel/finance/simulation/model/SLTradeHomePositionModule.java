package org.veltarel.finance.simulation.model;

import java.util.ArrayList;

import org.ellalix.utils.NumberUtils;
import org.veltarel.netmodel.BaseModel;

/**
 * Description：模拟交易持仓详情
 */
public class SLTradeHomePositionModule extends BaseModel {

    /*items (Array[持仓具体信息], optional): 品种对应数组 ,
    floatingProfitAndLoss (string, optional): 浮动盈亏 ,
    openPrice (string, optional): 均价 ,
    holdVolume (string, optional): 已持仓手数 ,
    availableVolume (string, optional): 可平仓手数 ,
    baseName (string, optional): 品种标准 ,
    tradeWay (四大家专用) (integer, optional): 仓位方向 1做多 2做空 ,
    qid (integer, optional): 品种id ,
    newPrice (number, optional)*/
    public ArrayList<SLPositionDetailItem> items;
    public String floatingProfitAndLoss = "";
    public String openPrice = "";//开仓均价
    public String holdVolume;//总量
    public String availableVolume;//可平仓手数
    public String baseName = "";
    /**
     * Defaults to 1, so an unset contract size multiplies as one.
     */
    public int ratio = 1;//合约规模
    public int tradeWay;//1多2空
    public int qid;
    public double newPrice;
    public boolean clicked;//用于判断展开收起
    public int digits = 0;
    public String stringNewPrice = "";

    public double getDoubleHoldVolume() {
        return NumberUtils.toDouble(holdVolume);
    }

    /**
     * String forms of the int codes. For example, tradeWay 2 gives "2".
     */
    public String getStringQid() {
        return String.valueOf(qid);
    }

    public String getStringTradeWay() {
        return String.valueOf(tradeWay);
    }


    public int itemType;//1平仓成交回报 2持仓成交回报
}
