/*
 * Empty BaseModel subclass that declares no fields or methods of its own.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeContractModule extends BaseModel {
}
