/*
 * Model holding bocToken and availableTime strings, both starting empty.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 登录
 */
public class BocLoginBean extends BaseModel {
    public String bocToken = "";
    public String availableTime = "";

    public BocLoginBean() {
    }
}
