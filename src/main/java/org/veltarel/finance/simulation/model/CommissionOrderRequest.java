package org.veltarel.finance.simulation.model;

/**
 * One simulated order as sent to trade/commissionTrade: qid, businessWay (direction), entrustAmount
 * (count), entrustPrice, karatEvenFlag (0 open, 1 close), limitLoss, priceType and orderNo. The
 * other fields describe the order on the client side and are not sent.
 */
public class CommissionOrderRequest {
    public String qid;
    public int businessWay;
    public String entrustAmount;
    public String entrustPrice;
    public int karatEvenFlag;
    public int limitLoss;
    public int priceType;
    public String orderNo;

    public String productName;
    public int orderType;
    public int limitType;
    public int dealType;
    public int tradeType;
    public int triggerType;
    public int orderMode;
}
