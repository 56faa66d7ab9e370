/*
 * Describes one curve by dataType and timeDimension, two ints with bean getters and setters.
 */
package org.veltarel.finance.analyse.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易分析曲线
 */
public class TradeDayStatistics extends BaseModel {

    private int dataType;
    private int timeDimension;
    /**
     * data is typed Object and has only a getter, so this class fixes neither its shape nor how it
     * is filled; callers see a plain Object.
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
