/*
 * Holds the name and phone strings and adds no behavior beyond BaseModel.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 资料修改返回
 */
public class TradeModifyInfoModel extends BaseModel{
    public String name;
    public String phone;
}
