/*
 * Plain model that holds a list of marks and a list of topic strings.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleHTDataModel extends BaseModel {
    public ArrayList<TradeCircleHTDataMarksModel> marks;
    public ArrayList<String> topics;
}
