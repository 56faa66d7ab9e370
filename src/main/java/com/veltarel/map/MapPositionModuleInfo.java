/*
 * One page of places: the data rows, the current page and the page count.
 */
package com.veltarel.map;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class MapPositionModuleInfo extends BaseRespModel {

    public ArrayList<MapPositionModule> data;
    public int page;
    public int total;
}
