/*
 * Combines a list of positions with one money summary.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeHomeMineModule extends BaseModel {

    public ArrayList<TradeHomePositionModule> positions;
    public TradeHomeMoneyModule info;

}
