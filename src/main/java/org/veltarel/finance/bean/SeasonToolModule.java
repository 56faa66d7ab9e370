/*
 * Payload of the seasonal-analysis response: the yearly rows, summary strings for the current
 * month, and an update timestamp.
 */
package org.veltarel.finance.bean;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 季节性分析工具接口，一次性返回图表所需的所有数据，该对象为data对应的结构数据
 */

public class SeasonToolModule extends BaseModel {

    public List<SeasonChangeData> allChangeDatas;
    public long updateTime;//数据更新时间
    public String upOrDown;
    public String averageIncrease;
    public String nowMonthRiseProbability;
    public String nowMonthRiseNumber;

}
