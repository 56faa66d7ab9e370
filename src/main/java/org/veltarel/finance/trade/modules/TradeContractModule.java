package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

/**
 * Declares no fields and carries only what BaseModel provides.
 */
public class TradeContractModule extends BaseModel {
}
