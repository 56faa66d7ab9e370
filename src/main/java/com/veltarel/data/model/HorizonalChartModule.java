/*
 * One point for a horizontal chart: a value, whether it is the current one, a y-axis label and an
 * optional from-to range.
 */
package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

public class HorizonalChartModule extends BaseModel {

    public int isRange;

    public class Rang extends BaseModel {
       public String from;//区间起始值
       public String to;//区间线结束值
    }
    public String value = "";//线的范围数值

    public boolean cur;//是否为当前值

    public Rang range;//区间值

    public String yData;//第二行的y坐标轴数值Y



}
