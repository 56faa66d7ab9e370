/*
 * Account summary for the trade home page: the money figures and the list of held positions.
 */
package org.veltarel.finance.spdb.models;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class PFTradeHomeMineModule extends BaseModel{

    public PFTradeHomeMoneyModule info;

    public ArrayList<PFTradeHomePositionModule> positions;
}
