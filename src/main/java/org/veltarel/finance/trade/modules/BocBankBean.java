/*
 * Bank entry model with icon, bankName and boc strings, all starting empty.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * ebank银行信息
 */
public class BocBankBean extends BaseModel {
    public String icon = "";
    public String bankName = "";
    public String boc = "";

}
