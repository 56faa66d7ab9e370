package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 密码修改
 */
public class TradeModifyPwdModel extends BaseModel{

}
