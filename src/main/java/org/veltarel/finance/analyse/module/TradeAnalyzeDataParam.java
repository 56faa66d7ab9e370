/*
 * Carries two int request values, dataType and timeDimension, with bean-style accessors; both read
 * 0 until set.
 */
package org.veltarel.finance.analyse.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易分析接口参数model
 */
public class TradeAnalyzeDataParam extends BaseModel {
    /**
     * 数据类型
     */
    public int dataType;

    /**
     * 时间维度
     */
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
