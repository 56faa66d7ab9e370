/*
 * Model carrying a list of TradeCircleModule entries along with a total count and a defriend
 * value.
 */
package org.veltarel.finance.active.me.center;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;

public class RewardModule extends BaseModel{
    public ArrayList<TradeCircleModule> list;
    public int totalNum;
    public int defriend;
}
