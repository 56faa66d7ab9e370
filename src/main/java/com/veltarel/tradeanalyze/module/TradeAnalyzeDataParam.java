/*
 * Pairs a data type with a time dimension as plain ints, readable either through the public fields
 * or through the getters and setters.
 */
package com.veltarel.tradeanalyze.module;

import org.veltarel.netmodel.BaseModel;

public class TradeAnalyzeDataParam extends BaseModel {

    public int dataType;
    public int timeDimension;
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
}
