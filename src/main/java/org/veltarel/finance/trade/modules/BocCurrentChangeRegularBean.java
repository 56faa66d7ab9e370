/*
 * Result model of six string fields, each starting empty; the explicit no-argument constructor
 * adds nothing beyond those initializers.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * 转定期
 */
public class BocCurrentChangeRegularBean extends BaseBocModel {
    public String availDate = "";
    public String expDate = "";
    public String tradeNo = "";
    public String saleAmt = "";
    public String tranPrice = "";
    public String time = "";


    public BocCurrentChangeRegularBean() {
    }
}
