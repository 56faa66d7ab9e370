/*
 * Wraps one statistics block: an int data dimension, an int time dimension and an untyped data
 * payload that readers must cast to a concrete type.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

public class TradeDayStatistics extends BaseModel {

    /**
     * 数据维度
     */
    private int dataType;
    /**
     * 时间维度
     */
    private int timeDimension;
    /**
     * Only a getter is defined for data; the class has no setter that fills it.
     */
    private Object data;


    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getTimeDimension() {
        return timeDimension;
    }

    public void setTimeDimension(int timeDimension) {
        this.timeDimension = timeDimension;
    }

    public Object getData() {
        return data;
    }
}
