/*
 * Economic data payload: a share title, a list of chart codes and the list of items.
 */
package com.veltarel.data.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class InfrastructureData extends BaseModel {
    public String shareTitle;
    public List<String> codes; //图表集合
    public List<InfrastructureItem>  mapList;
}
