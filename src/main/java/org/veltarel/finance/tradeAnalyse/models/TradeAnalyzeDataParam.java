/*
 * Request parameters choosing a page type and a time range. Both ints are public yet also have
 * getters and setters, and each defaults to 0 until set.
 */
package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

public class TradeAnalyzeDataParam extends BaseModel {
    //页面类型 0-盈利走势, 1-风险控制, 2-盈亏分布,3-交易品种,4-多空比,5-交易时段,6-交易周期

    public int dataType;
    public int timeDimension;//1-上月数据, 2-本月数据, 3-本季度数据, 4-上季度数据, 5-年度数据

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
