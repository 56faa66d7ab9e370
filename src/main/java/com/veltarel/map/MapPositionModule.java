/*
 * One place returned by the query; title and address fill a row, and the whole object is the
 * picked result.
 */
package com.veltarel.map;

import org.veltarel.netmodel.BaseModel;

public class MapPositionModule extends BaseModel {
    public String title = "";
    public String location = "";
    public String address = "";
    public String lantitude = "";
    public String longitude = "";
}
