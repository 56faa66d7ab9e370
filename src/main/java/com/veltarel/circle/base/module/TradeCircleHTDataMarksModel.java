/*
 * Holds one hot topic mark's name and image, both empty by default, and its numeric id.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleHTDataMarksModel extends BaseModel {

    //热门话题的data

    public String name = "";
    public String image = "";
    public int id;
}
