/*
 * Plain model for one map place: a title, the parts of its address and its coordinates, all kept
 * as strings that default to empty.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class MapPositionModule extends BaseModel{
    public String title = "";
    public String location = "";
    public String address = "";
    public String province = "";
    public String lantitude ="";
    public String longitude = "";
    public String district = "";
    public String city = "";
}
