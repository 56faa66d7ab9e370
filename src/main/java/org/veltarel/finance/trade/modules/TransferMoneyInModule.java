/*
 * Holds a merId and an orderNo, both starting as empty strings, not null.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 入金
 */
public class TransferMoneyInModule extends BaseModel {
    public String merId = "";
    public String orderNo = "";
}
