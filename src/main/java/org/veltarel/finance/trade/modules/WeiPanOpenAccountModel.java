/*
 * Image address and button text that WeiPanGetMoneyFragment shows.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class WeiPanOpenAccountModel   extends BaseModel {
    public String img;
    public String button;
}
