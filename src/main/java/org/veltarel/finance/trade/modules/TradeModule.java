/*
 * Declares nothing beyond BaseModel, so all of its state and behavior come from that superclass.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeModule extends BaseModel {
}
