/*
 * Plain model of a mark with a name, an int id and an image, where the strings start empty.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleHTDataMarksModel extends BaseModel {
    public String name="";
    public int id;
    public String image="";
}
