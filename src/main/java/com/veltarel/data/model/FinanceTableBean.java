package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

/**
 * des:统计页面
 */

public class FinanceTableBean extends BaseModel {
    public String date = "--";//日期
    public String result = "--";//实际值
    public String lastValue = "";//前期值
    public String level = "";//前期值取值范围描述
    public String difference = "--";//差异
    public String forecast = "--";//预期值
    public String desc = "--";//影响说明
    /**
     * affect starts at -3; the display fields start as "--", while lastValue and level start
     * empty.
     */
    public int affect = -3;//影响
}
