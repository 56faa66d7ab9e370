package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 出金
 */
public class TransferMoneyOutModule extends BaseModel {
}
