/*
 * Model with rechargeUrl and withdrawUrl strings, both starting empty.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易地址
 */
public class BocGetUrlBean extends BaseModel {

    public String rechargeUrl = "";
    public String withdrawUrl = "";

    public BocGetUrlBean() {
    }
}
