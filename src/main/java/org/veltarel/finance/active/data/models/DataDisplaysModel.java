/*
 * Holds one name and value pair; both start empty rather than null.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 数据详情中，点状指标展示的model
 */
public class DataDisplaysModel extends BaseModel{

    public String name = "";
    public String value = "";
}
