/*
 * Response model that wraps a list of TradeCircleModule entries in its data field.
 */
package org.veltarel.finance.active.me.center;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;

public class RewardHomeModule extends BaseModel {
    public ArrayList<TradeCircleModule> data;
}
