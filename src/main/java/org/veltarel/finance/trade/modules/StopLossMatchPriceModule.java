/*
 * Price snapshot with a lower limit, an upper limit and a new price, all held as strings.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class StopLossMatchPriceModule extends BaseModel {

    public String limitdown;
    public String limitup;
    public String newPrice;  //新价格
}
