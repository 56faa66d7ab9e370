/*
 * One year's row of seasonal-analysis data: the year label plus its list of string values.
 */
package org.veltarel.finance.bean;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 季节性分析，每条json对象的结构数据类
 */

public class SeasonChangeData extends BaseModel {
    
    public String year = "";
    public List<String> allDatas;
    
    
}
