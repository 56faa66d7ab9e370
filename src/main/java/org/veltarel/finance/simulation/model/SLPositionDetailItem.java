package org.veltarel.finance.simulation.model;

import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

/**
 * Description：模拟持仓页,持仓详情列表对象
 */
public class SLPositionDetailItem extends BaseModel {

    /*bargainPrice (string, optional): 成交均价 ,
    volume (string, optional): 成交数量 ,
    tradeDate (integer, optional): 成交时间戳 ,
    businessWay (四大家专用) (integer, optional): 1平仓 2减仓 ,
    itemType: 类型*/

    public String bargainPrice = "";
    public String volume = "";
    public long tradeDate;
    public int itemType;
    public int businessWay;
    public int karatEvenFlag;




    /**
     * Year part of tradeDate as four digits, formatted by RequestSigner.formatDate with the "yyyy"
     * pattern.
     */
    public String getYear() {
        return RequestSigner.formatDate(tradeDate, "yyyy");
    }
}
