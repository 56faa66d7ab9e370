/*
 * Wraps one statistics result: dataType and timeDimension tell what it is, and data holds the
 * payload as an untyped Object.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

public class TradeDayStatistics extends BaseModel {

    private int dataType; // 加载统计数据类型  0账户概览、1盈利走势、2风险控制、3盈亏分布、4交易品种、5多空比、6交易时段、7交易频率 、8交易周期
    private int timeDimension;//1-上月数据, 2-本月数据, 3-本季度数据, 4-上季度数据, 5-年度数据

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

    /**
     * Returns the raw Object; callers cast it according to dataType, and a mismatched cast throws
     * ClassCastException.
     */
    public Object getData() { // 统计数据 ，解析按 dataType 解析
        return data;
    }

    private Object data;
}
